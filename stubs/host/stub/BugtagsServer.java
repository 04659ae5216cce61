/**
 * Stand-in for the Bugtags server (ImageUrls.Environment's host; the SDK's api is {HOST}/api): one small HTTP
 * server on loopback, its state in memory. It serves the paths the library calls: POST /api/stat/init (the
 * session draft; answers the app's settings and members), POST /api/passport/login (email and password; answers
 * a token and the user), POST /api/issue/upload (an issue as multipart form: fields, logs, screenshot; kept in
 * issues()), and GET /avatar/{user} (a user's picture). Every api call must carry the SDK's headers (uuid,
 * sdk-version, os-type, app-key) with an app key it knows; an upload needs an app that takes anonymous reports
 * or a logged-in user's access-token. Answers are {"ret": 0, "data": ...}, or an HTTP error with {"ret", "msg"}.
 * The system property btg.server points the SDK here.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BugtagsServer {

    /** The SDK version the server knows as the latest; older SDKs are told so in settings.version.m. */
    static final String LATEST_SDK = "1.1.2";

    private static BugtagsServer instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, App> apps = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Issue> issues = new ArrayList<>();

    /** A registered app: whether it takes anonymous reports, and its team members (id -> name). */
    public static final class App {
        public final String key;
        public boolean anon;
        public final Map<String, String> members = new LinkedHashMap<>();
        public int sessions;
        public JsonObject lastDraft;
        public final Map<String, String> lastHeaders = new HashMap<>();

        App(String key) {
            this.key = key;
        }
    }

    static final class User {
        final String id;
        final String email;
        final String password;
        final String name;

        User(String id, String email, String password, String name) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    /** An issue as the server received it: its app, the user who sent it ("" when anonymous), its fields, its screenshot. */
    public static final class Issue {
        public final String appKey;
        public final String user;
        public final Map<String, String> fields = new HashMap<>();
        public byte[] image;

        Issue(String appKey, String user) {
            this.appKey = appKey;
            this.user = user;
        }
    }

    private BugtagsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the stand-in (one per JVM; again returns the same one) and sets the system property btg.server. */
    public static synchronized BugtagsServer start() {
        if (instance == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                BugtagsServer stub = new BugtagsServer(http);
                StubServer.run(http, stub::serve, "bugtags-server");
                instance = stub;
            } catch (Exception e) {
                throw new IllegalStateException("Bugtags stand-in failed to start", e);
            }
        }
        System.setProperty("btg.server", instance.url());
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers an app (or gives the registered one) under the key. */
    public synchronized App app(String key) {
        return apps.computeIfAbsent(key, App::new);
    }

    public synchronized void addUser(String email, String password, String name) {
        users.put(email, new User("u" + (users.size() + 1), email, password, name));
    }

    /** The issues received for an app, in the order they came. */
    public synchronized List<Issue> issues(String appKey) {
        List<Issue> list = new ArrayList<>();
        for (Issue issue : issues) {
            if (issue.appKey.equals(appKey)) {
                list.add(issue);
            }
        }
        return list;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = StubServer.readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/avatar/")) {
                send(ex, 200, "image/png", avatar(path));
                return;
            }
            JsonObject answer;
            int code;
            synchronized (this) {
                String key = ex.getRequestHeaders().getFirst("app-key");
                App app = key == null ? null : apps.get(key);
                if (ex.getRequestHeaders().getFirst("uuid") == null || ex.getRequestHeaders().getFirst("sdk-version") == null
                        || ex.getRequestHeaders().getFirst("os-type") == null) {
                    code = 400;
                    answer = fail(code, "缺少 SDK 请求头");
                } else if (app == null) {
                    code = 401;
                    answer = fail(code, "App Key 无效");
                } else if (record(app, ex) && "/api/stat/init".equals(path)) {
                    code = 200;
                    answer = init(app, ex.getRequestHeaders().getFirst("sdk-version"), form(body));
                } else if ("/api/passport/login".equals(path)) {
                    Map<String, String> form = form(body);
                    User user = users.get(form.get("email"));
                    code = user != null && user.password.equals(form.get("password")) ? 200 : 403;
                    answer = code == 200 ? login(user) : fail(code, "邮箱或密码错误");
                } else if ("/api/issue/upload".equals(path)) {
                    User user = tokens.get(ex.getRequestHeaders().getFirst("access-token"));
                    code = app.anon || user != null ? 200 : 403;
                    answer = code == 200 ? upload(app, user, ex.getRequestHeaders().getFirst("Content-Type"), body)
                            : fail(code, "请先登录 Bugtags");
                } else {
                    code = 404;
                    answer = fail(code, "没有这个接口: " + path);
                }
            }
            send(ex, code, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static boolean record(App app, HttpExchange ex) {
        for (String name : new String[]{"uuid", "sdk-version", "os-type", "lang", "access-token"}) {
            app.lastHeaders.put(name, ex.getRequestHeaders().getFirst(name));
        }
        return true;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", code);
        answer.addProperty("msg", message);
        return answer;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.add("data", data);
        return answer;
    }

    private JsonObject init(App app, String sdkVersion, Map<String, String> form) {
        app.sessions++;
        app.lastDraft = new JsonParser().parse(form.getOrDefault("data", "{}")).getAsJsonObject();
        JsonObject settings = new JsonObject();
        settings.addProperty("anon", app.anon ? 1 : 0);
        JsonObject version = new JsonObject();
        version.addProperty("m", LATEST_SDK.equals(sdkVersion) ? "" : "Bugtags SDK 有新版本 " + LATEST_SDK);
        settings.add("version", version);
        JsonObject data = new JsonObject();
        data.add("settings", settings);
        data.add("members", gson.toJsonTree(app.members));
        return ok(data);
    }

    private JsonObject login(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("email", user.email);
        json.addProperty("avatar", url() + "/avatar/" + user.id);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.add("user", json);
        return ok(data);
    }

    private JsonObject upload(App app, User user, String contentType, byte[] body) {
        Issue issue = new Issue(app.key, user == null ? "" : user.id);
        for (Map.Entry<String, byte[]> part : Files.parseMultipart(contentType == null ? "" : contentType, body).entrySet()) {
            if ("image".equals(part.getKey())) {
                issue.image = part.getValue();
            } else {
                issue.fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
        }
        issues.add(issue);
        JsonObject data = new JsonObject();
        data.addProperty("id", issue.fields.get("id"));
        return ok(data);
    }

    /** A user's picture: a disc in a color taken from the path. */
    private static byte[] avatar(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, (x - 32) * (x - 32) + (y - 32) * (y - 32) < 1024 ? color.getRGB() : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
