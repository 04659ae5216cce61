package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 替身服务器的全部数据（内存中），启动时从 seed.json 载入。
 * 记录都是 JsonObject（字段名见 seed.json 与各接口），关系放在 Java 集合里。
 * 测试可通过 StubServer.store() 读取或修改这里的数据（如发布的版本 version、验证码 captchas）。
 * 访问时请对本对象加锁（服务器处理每个请求时都持有这把锁）。
 */
public final class Store {

    /** 规则参数：注册赠送积分、抽奖消耗、签到积分、积分抵扣比例、特卖限购、微信支付参数 */
    public JsonObject rules;
    /** 发布的版本：versionCode、versionName、description、file（安装包文件名，放在 files 里） */
    public JsonObject version;
    /** 用户使用协议（纯文本，段落以空行分隔） */
    public String protocol;

    /** userId -> 用户（含 passwd：密码的 MD5） */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** userId -> 好友的 userId */
    public final Map<String, Set<String>> friends = new HashMap<>();
    /** 手机号 -> 最后一次发出的验证码（替身不发短信，验证码只在这里） */
    public final Map<String, String> captchas = new HashMap<>();
    /** IM token -> userId */
    public final Map<String, String> imTokens = new HashMap<>();
    /** 上传 token -> userId */
    public final Map<String, String> uploadTokens = new HashMap<>();
    /** 文件名 -> 内容：上传的图片（/files/名字）与安装包（/download/名字） */
    public final Map<String, byte[]> files = new HashMap<>();

    public final List<JsonObject> products = new ArrayList<>();
    public final List<JsonObject> effects = new ArrayList<>();
    public final List<String> slides = new ArrayList<>();
    public final List<String> recommends = new ArrayList<>();
    public final List<JsonObject> freeEvents = new ArrayList<>();
    public final List<JsonObject> payments = new ArrayList<>();
    public final List<JsonObject> drugstores = new ArrayList<>();
    public final List<JsonObject> categories = new ArrayList<>();
    public final List<JsonObject> materials = new ArrayList<>();
    public final List<JsonObject> topics = new ArrayList<>();
    public final List<JsonObject> comments = new ArrayList<>();
    public final List<JsonObject> couponTemplates = new ArrayList<>();
    public final List<JsonObject> lotteryPrizes = new ArrayList<>();
    public final List<JsonObject> groups = new ArrayList<>();

    public final List<JsonObject> coupons = new ArrayList<>();
    public final List<JsonObject> carts = new ArrayList<>();
    public final List<JsonObject> addresses = new ArrayList<>();
    public final List<JsonObject> orders = new ArrayList<>();
    public final List<JsonObject> joins = new ArrayList<>();
    /** 好友请求（requestType 0）与入群邀请（requestType 1） */
    public final List<JsonObject> requests = new ArrayList<>();
    public final List<JsonObject> browses = new ArrayList<>();
    /** userId -> 上传的提醒任务（UploadTaskInfo 的 JSON） */
    public final Map<String, JsonArray> tasks = new HashMap<>();

    /** 服务器地址（http://127.0.0.1:端口），图片等地址由它拼出 */
    String base = "";
    private long seq = 10000;

    static Store load(String path) throws IOException {
        Store s = new Store();
        JsonObject seed;
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        s.rules = seed.getAsJsonObject("rules");
        s.version = seed.getAsJsonObject("version");
        // 发布的安装包：seed.json 旁同名的占位文件，在 /download/文件名 可取
        java.nio.file.Path apk = java.nio.file.Paths.get(path).resolveSibling(str(s.version, "file"));
        s.files.put(str(s.version, "file"), java.nio.file.Files.readAllBytes(apk));
        s.protocol = seed.get("protocol").getAsString();
        addAll(s.products, seed, "products");
        addAll(s.effects, seed, "effects");
        for (JsonElement e : seed.getAsJsonArray("slides")) {
            s.slides.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("recommends")) {
            s.recommends.add(e.getAsString());
        }
        addAll(s.freeEvents, seed, "freeEvents");
        addAll(s.payments, seed, "payments");
        addAll(s.drugstores, seed, "drugstores");
        addAll(s.categories, seed, "materialCategories");
        addAll(s.materials, seed, "materials");
        addAll(s.couponTemplates, seed, "newUserCoupons");
        addAll(s.lotteryPrizes, seed, "lotteryPrizes");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("passwd", md5(u.remove("password").getAsString()));
            u.addProperty("mobile", str(u, "loginId"));
            u.addProperty("registerTime", now());
            u.addProperty("lastLoginTime", "");
            int score = num(u, "score");
            u.addProperty("score", 0);
            s.addScore(u, score, "历史积分");
            JsonArray fs = (JsonArray) u.remove("friends");
            s.users.put(str(u, "userId"), u);
            if (fs != null) {
                for (JsonElement f : fs) {
                    s.befriend(str(u, "userId"), f.getAsString());
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("createdAt", today());
            s.groups.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            JsonArray cs = (JsonArray) t.remove("comments");
            t.addProperty("updateTime", now());
            t.add("likes", new JsonArray());
            s.topics.add(t);
            for (JsonElement c : cs) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                comment.addProperty("topicCommentId", s.nextId());
                comment.addProperty("topicId", str(t, "topicId"));
                comment.addProperty("updateTime", now());
                comment.add("likes", new JsonArray());
                s.comments.add(comment);
            }
        }
        for (JsonObject u : s.users.values()) {
            s.giveNewUserCoupons(str(u, "userId"));
        }
        return s;
    }

    private static void addAll(List<JsonObject> list, JsonObject seed, String name) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject().deepCopy());
        }
    }

    /** 新的记录编号（各类记录共用一个递增序列） */
    public String nextId() {
        return String.valueOf(++seq);
    }

    public JsonObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public JsonObject userByLogin(String loginId) {
        for (JsonObject u : users.values()) {
            if (str(u, "loginId").equals(loginId)) {
                return u;
            }
        }
        return null;
    }

    public JsonObject product(String productId) {
        return find(products, "productId", productId);
    }

    public JsonObject group(String gid) {
        return find(groups, "gid", gid);
    }

    public JsonObject order(String orderId) {
        return find(orders, "orderId", orderId);
    }

    public Set<String> friendsOf(String userId) {
        Set<String> set = friends.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(userId, set);
        }
        return set;
    }

    public boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    public void befriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    public void unfriend(String a, String b) {
        friendsOf(a).remove(b);
        friendsOf(b).remove(a);
    }

    /** 积分变动并记一笔流水（flow 1 收入，2 支出） */
    public void addScore(JsonObject user, int score, String remark) {
        if (score == 0) {
            return;
        }
        user.addProperty("score", num(user, "score") + score);
        JsonObject record = new JsonObject();
        record.addProperty("flow", score > 0 ? "1" : "2");
        record.addProperty("score", String.valueOf(Math.abs(score)));
        record.addProperty("remark", remark);
        record.addProperty("updateTime", now());
        if (!user.has("scores")) {
            user.add("scores", new JsonArray());
        }
        user.getAsJsonArray("scores").add(record);
    }

    /** 按模板发一张优惠券（validDays 天内有效） */
    public JsonObject giveCoupon(String userId, JsonObject template) {
        JsonObject c = template.deepCopy();
        int days = c.has("validDays") ? c.remove("validDays").getAsInt() : 30;
        c.addProperty("couponId", nextId());
        c.addProperty("userId", userId);
        c.addProperty("validTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + days * 86400000L)));
        c.addProperty("isUse", "0");
        coupons.add(c);
        return c;
    }

    void giveNewUserCoupons(String userId) {
        for (JsonObject t : couponTemplates) {
            giveCoupon(userId, t);
        }
    }

    /** 图片地址：种子里的图片名 -> 替身上生成的图片，空名字 -> 空串，已是 http 地址的原样 */
    public String imageUrl(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return base + "/img/" + name + ".png";
    }

    /** 上传后的文件名 -> 文件地址 */
    public String fileUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key == null ? "" : key;
        }
        return base + "/files/" + key;
    }

    public String baseUrl() {
        return base;
    }

    // ---------- 小工具 ----------

    public static JsonObject find(List<JsonObject> list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** 字段的文本值，没有或为 null 时为空串 */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double dbl(JsonObject o, String field) {
        String s = str(o, field);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
