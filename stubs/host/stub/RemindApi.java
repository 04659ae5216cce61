package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stub.Api.Fail;
import stub.Api.Handler;
import stub.Api.Req;

import static stub.Api.obj;
import static stub.Store.num;
import static stub.Store.str;

/**
 * 提醒服务器：用药提醒任务的上传与下载、按条码或商品ID查服用信息。
 */
final class RemindApi {

    private RemindApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/Remind/remind", RemindApi::upload);
        m.put("/Remind/index", RemindApi::download);
        m.put("/Remind/info", RemindApi::info);
    }

    /** 上传（UploadInfo）：用户的提醒任务整体换成这些 */
    private static JsonElement upload(Req r) throws Fail {
        JsonObject u = r.me();
        JsonArray tasks = r.p.has("tasks") && r.p.get("tasks").isJsonArray() ? r.p.getAsJsonArray("tasks") : new JsonArray();
        JsonArray saved = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "productName").isEmpty()) {
                throw new Fail("请填写药品名");
            }
            JsonArray times = t.has("times") && t.get("times").isJsonArray() ? t.getAsJsonArray("times") : new JsonArray();
            if (times.size() == 0) {
                throw new Fail("请设置提醒时间");
            }
            for (JsonElement time : times) {
                if (!time.getAsString().matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
                    throw new Fail("提醒时间格式不正确");
                }
            }
            saved.add(obj("id", str(t, "id").isEmpty() ? r.s.nextId() : str(t, "id"), "userName", str(t, "userName"),
                    "productName", str(t, "productName"), "dosage", num(t, "dosage"), "times", times.deepCopy()));
        }
        r.s.tasks.put(str(u, "userId"), saved);
        r.reason = "上传成功";
        return obj("count", saved.size());
    }

    /** 下载（ReceiveTaskInfo）：每个任务的每个提醒时间一条 */
    private static JsonElement download(Req r) throws Fail {
        JsonObject u = r.me();
        JsonArray out = new JsonArray();
        JsonArray tasks = r.s.tasks.get(str(u, "userId"));
        if (tasks != null) {
            for (JsonElement e : tasks) {
                JsonObject t = e.getAsJsonObject();
                for (JsonElement time : t.getAsJsonArray("times")) {
                    out.add(obj("id", str(t, "id"), "userName", str(t, "userName"), "productName", str(t, "productName"),
                            "dosage", num(t, "dosage"), "times", time.getAsString()));
                }
            }
        }
        return out;
    }

    /** 服用信息（TaskProductInfo）：商品的每个服用时间一条，最多 4 条 */
    private static JsonElement info(Req r) throws Fail {
        String barcode = r.str("barcode");
        JsonObject p = barcode.isEmpty() ? r.s.product(r.str("productId")) : Store.find(r.s.products, "barcode", barcode);
        if (p == null) {
            throw new Fail("没有找到该药品");
        }
        JsonArray times = p.has("sendTimes") ? p.getAsJsonArray("sendTimes") : new JsonArray();
        if (times.size() == 0) {
            throw new Fail("没有服用信息");
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < times.size() && i < 4; i++) {
            out.add(obj("productName", str(p, "productName"), "dosage", str(p, "dosage"),
                    "sendTime", times.get(i).getAsString()));
        }
        return out;
    }
}
