/**
 * Stand-in for the app's servers (CustomerApi and Pushapi on 203.0.113.10:8092, the chat host, the remind
 * host, the upload host): one small HTTP server on loopback that keeps its data in memory (Store, seeded
 * from stubs/host/stub/seed.json) and speaks the app's protocol: a POST form with `key` (the request's
 * 3DES key, RSA-encrypted with this server's public key, Base64) and `des` (the JSON parameters,
 * 3DES-encrypted, Base64); the answer is the RemoteReturnData JSON {result, successful, reason},
 * 3DES-encrypted with the same key, as Base64 text. The real server's private key can't be had, so this
 * one makes its own RSA key pair and hands the public key to the app through the system property
 * ydd.rsa_public_key; ydd.server points the app's addresses here (see BuildConfig.url). It also gives the
 * phone its position, ydd.location, unless one is set (see com.amap.api.location.AMapLocationClient).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.imageio.ImageIO;

public final class StubServer {

    private static final String SEED = "stubs/host/stub/seed.json";
    private static StubServer instance;

    private final HttpServer server;
    private final PrivateKey privateKey;
    private final Store store;
    private final Map<String, Api.Handler> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private String publicKey;

    private StubServer(HttpServer server, PrivateKey privateKey, Store store) {
        this.server = server;
        this.privateKey = privateKey;
        this.store = store;
        UserApi.routes(routes);
        ShopApi.routes(routes);
        ContentApi.routes(routes);
        ChatApi.routes(routes);
        RemindApi.routes(routes);
    }

    /**
     * 启动替身服务器（每个 Robolectric 沙箱一个，再次调用返回同一个），并设置系统属性 ydd.server、ydd.rsa_public_key（及未设置时的 ydd.location）
     */
    public static synchronized StubServer start() {
        if (instance != null) {
            // Robolectric 另一个沙箱（另一个类加载器）里的测试类有它自己的服务器：本沙箱的应用（RSA 公钥取自这个服务器）指回这里
            System.setProperty("ydd.server", instance.url());
            System.setProperty("ydd.rsa_public_key", instance.publicKey);
            return instance;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair keys = generator.generateKeyPair();
            Store store = Store.load(SEED);
            for (JsonObject g : store.groups) {
                ChatApi.tellCloud(store, Store.str(g, "gid")); // 种子群的成员
            }
            final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            final StubServer stub = new StubServer(http, keys.getPrivate(), store);
            run(http, stub::serve, "stub-server");
            store.base = stub.url();
            System.setProperty("ydd.server", stub.url());
            stub.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
            System.setProperty("ydd.rsa_public_key", stub.publicKey);
            // 手机的位置（GPS 给的）：-Dydd.location=纬度,经度，未设置时在杭州文三路
            if (System.getProperty("ydd.location") == null) {
                System.setProperty("ydd.location", "30.2790,120.1400");
            }
            instance = stub;
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("替身服务器启动失败", e);
        }
    }

    /** 在回环地址上运行：每个请求一个守护线程 */
    static void run(HttpServer http, HttpHandler handler, String name) throws InterruptedException {
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        // 从守护线程启动：服务器的分发线程继承守护属性，不会让 JVM 停不下来
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** 服务器的数据（测试可读取、修改；访问时请 synchronized(store)） */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start();
        System.out.println(stub.url());
        // 另一个进程里的客户端需要公钥
        System.out.println("ydd.rsa_public_key=" + System.getProperty("ydd.rsa_public_key"));
        Thread.currentThread().join();
    }

    // ---------- HTTP ----------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (store) {
                if ("POST".equals(method)) {
                    servePost(ex, path, body);
                } else {
                    serveGet(ex, path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("服务器错误: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void servePost(HttpExchange ex, String path, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if ("/".equals(path) && type != null && type.startsWith("multipart/form-data")) {
            sendJson(ex, Files.upload(store, type, body));
            return;
        }
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        if ("/wxpay/notify".equals(path)) {
            // 微信的支付通知（不走应用的加密协议）
            boolean taken = ShopApi.wxPaid(store, form.get("appid"), form.get("prepayid"));
            send(ex, taken ? 200 : 400, "text/plain; charset=utf-8",
                    (taken ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] key;
        JsonObject params;
        try {
            key = rsaDecrypt(form.get("key"));
            String json = desede(Cipher.DECRYPT_MODE, key, form.get("des"));
            // 旧版 YDDNetWork 无参数的请求发来的是空内容
            params = json.isEmpty() ? new JsonObject() : new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=utf-8", ("请求无法解密: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("/CustomerApi/WebView/desc".equals(path)) {
            // 旧版 YDDNetWork.getDesc：POST 到文章网页的地址（materialId 在网址里），原样返回网页（不加密）
            send(ex, 200, "text/html; charset=utf-8", Pages.material(store,
                    parseForm(ex.getRequestURI().getRawQuery()).get("materialId")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api.Handler handler = routes.get(path);
        if (handler == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("没有这个接口: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api.Req req = new Api.Req(params, store);
        JsonObject answer = new JsonObject();
        try {
            JsonElement result = handler.handle(req);
            answer.add("result", result == null ? JsonNull.INSTANCE : result);
            answer.addProperty("successful", true);
            answer.addProperty("reason", req.reason);
        } catch (Api.Fail fail) {
            answer.addProperty("successful", false);
            answer.addProperty("reason", fail.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("successful", false);
            answer.addProperty("reason", "服务器错误");
        }
        try {
            String text = desede(Cipher.ENCRYPT_MODE, key, gson.toJson(answer));
            send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveGet(HttpExchange ex, String path) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        if ("/CustomerApi/".equals(path) || "/CustomerApi".equals(path)) {
            // CommonUtil.getCurrentDate 读应答的 Date 头（HttpServer 自动加上）
            send(ex, 200, "text/plain; charset=utf-8", "CustomerApi".getBytes(StandardCharsets.UTF_8));
        } else if ("/CustomerApi/Protocol/index".equals(path)) {
            sendHtml(ex, Pages.protocol(store));
        } else if ("/CustomerApi/WebView/desc".equals(path)) {
            sendHtml(ex, Pages.material(store, query.get("materialId")));
        } else if ("/CustomerApi/Product/desc".equals(path)) {
            sendHtml(ex, Pages.product(store, query.get("productId")));
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
        } else if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
            send(ex, 200, "image/jpeg", store.files.get(path.substring(7)));
        } else if (path.startsWith("/download/") && store.files.containsKey(path.substring(10))) {
            send(ex, 200, "application/vnd.android.package-archive", store.files.get(path.substring(10)));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("没有这个地址: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 种子里图片名对应的图片：按名字算出的纯色 PNG */
    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.95f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, y < 170 ? c.getRGB() : c.darker().getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    private void sendHtml(HttpExchange ex, String html) throws IOException {
        send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                (html == null ? "<html><body>内容不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
    }

    private void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        boolean ok = !json.has("error");
        send(ex, ok ? 200 : 400, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------- 协议 ----------

    private byte[] rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(Base64.getMimeDecoder().decode(base64));
    }

    /** 3DES（DESede/ECB/PKCS5Padding）：加密得 Base64 文本，解密 Base64 文本得 UTF-8 文本 */
    static String desede(int mode, byte[] key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
