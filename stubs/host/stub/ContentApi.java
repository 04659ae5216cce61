package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.Api.Fail;
import stub.Api.Handler;
import stub.Api.Req;

import static stub.Api.obj;
import static stub.Store.num;
import static stub.Store.str;

/**
 * 内容：健康知识（分类、文章、流言终结者）、附近的话题与评论、附近的药店。
 */
final class ContentApi {

    private ContentApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/CustomerApi/MaterialCategory/index", ContentApi::categories);
        m.put("/CustomerApi/Material/index", ContentApi::materials);
        m.put("/CustomerApi/Material/top", ContentApi::top);
        m.put("/CustomerApi/Material/search", ContentApi::searchMaterials);
        m.put("/CustomerApi/Material/gossip", ContentApi::gossip);
        m.put("/CustomerApi/Topic/index", r -> topics(r, null));
        m.put("/CustomerApi/user/topic", r -> topics(r, str(r.me(), "userId")));
        m.put("/CustomerApi/Topic/details", r -> topic(r.s, topicOf(r)));
        m.put("/CustomerApi/Topic/comment", ContentApi::comments);
        m.put("/CustomerApi/My/add_topic", ContentApi::addTopic);
        m.put("/CustomerApi/My/add_topic_comment", r -> addComment(r, null));
        m.put("/CustomerApi/My/add_topic_comment_quote", r -> addComment(r, r.other("commentUserId")));
        m.put("/CustomerApi/User/like_topic", ContentApi::likeTopic);
        m.put("/CustomerApi/User/like_topic_comment", ContentApi::likeComment);
        m.put("/CustomerApi/Drugstore/nearby", ContentApi::drugstores);
    }

    // ---------- 健康知识 ----------

    /** type：2 节，3 章；空为全部 */
    private static JsonElement categories(Req r) {
        String type = r.str("type");
        JsonArray a = new JsonArray();
        for (JsonObject c : r.s.categories) {
            if (type.isEmpty() || type.equals(str(c, "type"))) {
                a.add(Api.pick(c, "materialCategoryId", "name"));
            }
        }
        return a;
    }

    /** MaterialInfo */
    private static JsonObject material(Store s, JsonObject m) {
        return obj("materialId", num(m, "materialId"), "title", str(m, "title"), "image", s.imageUrl(str(m, "image")));
    }

    /** 文章，编号大的（新的）在前 */
    private static List<JsonObject> sortedMaterials(Store s) {
        List<JsonObject> list = new ArrayList<>(s.materials);
        Collections.sort(list, (a, b) -> num(b, "materialId") - num(a, "materialId"));
        return list;
    }

    /**
     * 分类下的文章（materialCategorylId 为 0 时是全部健康文章，不含活动），
     * 从 materialId 往后（backward，更早的）或往前（forward，更新的）取 limit 篇，materialId 为 0 时从头取
     */
    private static JsonElement materials(Req r) {
        String category = r.str("materialCategorylId");
        int from = r.num("materialId", 0);
        boolean forward = "forward".equals(r.str("direction"));
        int limit = r.num("limit", 10);
        JsonArray a = new JsonArray();
        for (JsonObject m : sortedMaterials(r.s)) {
            JsonObject c = Store.find(r.s.categories, "materialCategoryId", str(m, "materialCategoryId"));
            boolean inCategory = "0".equals(category) || category.isEmpty()
                    ? c == null || !c.has("activity") : category.equals(str(m, "materialCategoryId"));
            int id = num(m, "materialId");
            boolean inRange = from == 0 || (forward ? id > from : id < from);
            if (inCategory && inRange && a.size() < limit) {
                a.add(material(r.s, m));
            }
        }
        return a;
    }

    private static JsonElement top(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject m : sortedMaterials(r.s)) {
            if (m.has("top") && m.get("top").getAsBoolean()) {
                a.add(material(r.s, m));
            }
        }
        return a;
    }

    private static JsonElement searchMaterials(Req r) throws Fail {
        String sw = r.need("sw", "请输入搜索内容").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : sortedMaterials(r.s)) {
            if ((str(m, "title") + " " + str(m, "content")).toLowerCase(Locale.ROOT).contains(sw)) {
                found.add(material(r.s, m));
            }
        }
        return Api.array(Api.page(found, r));
    }

    /** 流言终结者：该分类最新的一篇 */
    private static JsonElement gossip(Req r) throws Fail {
        for (JsonObject c : r.s.categories) {
            if (c.has("gossip")) {
                String id = str(c, "materialCategoryId");
                JsonObject latest = null;
                for (JsonObject m : sortedMaterials(r.s)) {
                    if (id.equals(str(m, "materialCategoryId"))) {
                        latest = m;
                        break;
                    }
                }
                return obj("materialId", latest == null ? 0 : num(latest, "materialId"),
                        "materialTitle", latest == null ? "" : str(latest, "title"),
                        "materialImage", latest == null ? "" : r.s.imageUrl(str(latest, "image")),
                        "materialCategoryId", num(c, "materialCategoryId"),
                        "materialCategoryImage", r.s.imageUrl(str(c, "image")));
            }
        }
        throw new Fail("没有流言终结者栏目");
    }

    // ---------- 话题 ----------

    private static JsonObject topicOf(Req r) throws Fail {
        JsonObject t = Store.find(r.s.topics, "topicId", r.str("topicId"));
        if (t == null) {
            throw new Fail("话题不存在");
        }
        return t;
    }

    private static String nickname(Store s, String userId) {
        JsonObject u = s.user(userId);
        return u == null ? "" : str(u, "nickname");
    }

    /** Topic */
    private static JsonObject topic(Store s, JsonObject t) {
        int comments = 0;
        for (JsonObject c : s.comments) {
            if (str(t, "topicId").equals(str(c, "topicId"))) {
                comments++;
            }
        }
        return obj("topicId", str(t, "topicId"), "subject", str(t, "subject"), "content", str(t, "content"),
                "image", s.imageUrl(str(t, "image")), "nickname", nickname(s, str(t, "userId")),
                "updateTime", str(t, "updateTime"), "comment_num", String.valueOf(comments),
                "likeCount", String.valueOf(t.getAsJsonArray("likes").size()));
    }

    /** 话题列表，新的在前；userId 不为 null 时只列此人的 */
    private static JsonElement topics(Req r, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : r.s.topics) {
            if (userId == null || userId.equals(str(t, "userId"))) {
                list.add(topic(r.s, t));
            }
        }
        Collections.reverse(list);
        return Api.array(Api.page(list, r));
    }

    /** TopicComment */
    private static JsonObject comment(Store s, JsonObject c) {
        return obj("topicCommentId", str(c, "topicCommentId"), "userId", str(c, "userId"),
                "nickname", nickname(s, str(c, "userId")), "content", str(c, "content"),
                "likeCount", String.valueOf(c.getAsJsonArray("likes").size()));
    }

    /** 评论，按发表先后 */
    private static JsonElement comments(Req r) throws Fail {
        String topicId = str(topicOf(r), "topicId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : r.s.comments) {
            if (topicId.equals(str(c, "topicId"))) {
                list.add(comment(r.s, c));
            }
        }
        return Api.array(Api.page(list, r));
    }

    private static JsonElement addTopic(Req r) throws Fail {
        JsonObject u = r.me();
        String subject = r.need("subject", "请输入话题标题");
        String content = r.need("content", "请输入话题内容");
        String image = r.str("image");
        if (!image.isEmpty() && !image.startsWith("http") && !r.s.files.containsKey(image)) {
            throw new Fail("图片不存在，请重新上传");
        }
        JsonObject t = obj("topicId", r.s.nextId(), "userId", str(u, "userId"), "subject", subject,
                "content", content, "image", r.s.fileUrl(image), "lng", r.str("lng"), "lat", r.str("lat"),
                "updateTime", Store.now(), "likes", new JsonArray());
        r.s.topics.add(t);
        r.reason = "发表成功";
        return new JsonPrimitive(str(t, "topicId"));
    }

    /** 发表评论；quoted 不为 null 时是回复该用户 */
    private static JsonElement addComment(Req r, JsonObject quoted) throws Fail {
        JsonObject u = r.me();
        JsonObject t = topicOf(r);
        String content = r.need("content", "请输入评论内容");
        if (quoted != null) {
            content = "回复@" + str(quoted, "nickname") + "：" + content;
        }
        JsonObject c = obj("topicCommentId", r.s.nextId(), "topicId", str(t, "topicId"), "userId", str(u, "userId"),
                "content", content, "updateTime", Store.now(), "likes", new JsonArray());
        r.s.comments.add(c);
        r.reason = "评论成功";
        return comment(r.s, c);
    }

    /** 点赞：每人一次 */
    private static void like(JsonObject target, String userId) throws Fail {
        JsonArray likes = target.getAsJsonArray("likes");
        if (likes.contains(new JsonPrimitive(userId))) {
            throw new Fail("您已经赞过了");
        }
        likes.add(userId);
    }

    private static JsonElement likeTopic(Req r) throws Fail {
        JsonObject u = r.me();
        JsonObject t = topicOf(r);
        like(t, str(u, "userId"));
        r.reason = "点赞成功";
        return topic(r.s, t);
    }

    private static JsonElement likeComment(Req r) throws Fail {
        JsonObject u = r.me();
        JsonObject c = Store.find(r.s.comments, "topicCommentId", r.str("topicCommentId"));
        if (c == null) {
            throw new Fail("评论不存在");
        }
        like(c, str(u, "userId"));
        r.reason = "点赞成功";
        return comment(r.s, c);
    }

    // ---------- 药店 ----------

    /**
     * 附近的药店：给了位置时只列 distance 米以内的，近的在前；没有位置时全部列出。
     * 药店的坐标是百度坐标（BD-09，应用的 StoreActivity 按此转换），量距离前转回手机所用的高德坐标（GCJ-02）
     */
    private static JsonElement drugstores(Req r) {
        final String lat = r.str("lat");
        final String lng = r.str("lng");
        double within = r.num("distance", 5000) / 1000.0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : r.s.drugstores) {
            double x = Double.parseDouble(str(d, "lng")) - 0.0065;
            double y = Double.parseDouble(str(d, "lat")) - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            double km = Api.distanceKm(lat, lng, String.valueOf(z * Math.sin(theta)), String.valueOf(z * Math.cos(theta)));
            if (km <= within) {
                JsonObject o = Api.pick(d, "name", "province", "city", "district", "address", "lng", "lat");
                o.addProperty("image", r.s.imageUrl(str(d, "image")));
                o.addProperty("distance", km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m"
                        : String.format(Locale.US, "%.1fkm", km));
                o.addProperty("km", km);
                list.add(o);
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(a.get("km").getAsDouble(), b.get("km").getAsDouble()));
        for (JsonObject o : list) {
            o.remove("km");
        }
        return Api.array(Api.page(list, r));
    }
}
