package stub;

import com.google.gson.JsonObject;

/**
 * WebView 打开的网页：用户协议、文章详情、商品详情（内容取自数据）。
 */
final class Pages {

    private Pages() {
    }

    static String protocol(Store s) {
        StringBuilder body = new StringBuilder();
        for (String para : s.protocol.split("\n\\s*\n")) {
            body.append("<p>").append(escape(para.trim()).replace("\n", "<br/>")).append("</p>\n");
        }
        return page("用户使用协议", body.toString());
    }

    /** 文章详情，没有这篇文章时为 null */
    static String material(Store s, String materialId) {
        JsonObject m = Store.find(s.materials, "materialId", materialId);
        if (m == null) {
            return null;
        }
        String image = Store.str(m, "image").isEmpty() ? ""
                : "<p><img src=\"" + s.imageUrl(Store.str(m, "image")) + "\" style=\"width:100%\"/></p>\n";
        return page(Store.str(m, "title"), image + Store.str(m, "content"));
    }

    /** 商品详情，没有这个商品时为 null */
    static String product(Store s, String productId) {
        JsonObject p = s.product(productId);
        if (p == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(escape(Store.str(p, "brief"))).append("</p>\n");
        body.append(Store.str(p, "desc"));
        return page(Store.str(p, "productName"), body.toString());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<title>" + escape(title) + "</title></head>\n<body>\n<h3>" + escape(title) + "</h3>\n"
                + body + "\n</body></html>\n";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
