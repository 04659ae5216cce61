package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.rong.imlib.InMemoryCloud;

import stub.Api.Fail;
import stub.Api.Handler;
import stub.Api.Req;

import static stub.Api.obj;
import static stub.Store.num;
import static stub.Store.str;

/**
 * 聊天服务器：好友（请求、处理、删除、列表、搜索、资料）、IM token、位置与浏览记录、服务号、群组。
 */
final class ChatApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private ChatApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/user/get_token", ChatApi::imToken);
        m.put("/user/record_place", ChatApi::recordPlace);
        m.put("/user/record_browse", ChatApi::recordBrowse);
        m.put("/user/check_can_chat", ChatApi::canChat);
        m.put("/user/profile", ChatApi::profile);
        m.put("/user/get_friend", ChatApi::friends);
        m.put("/user/search_users", ChatApi::searchUsers);
        m.put("/user/request_friend", ChatApi::requestFriend);
        m.put("/user/request_records", ChatApi::requestRecords);
        m.put("/user/process_request_friend", ChatApi::processRequest);
        m.put("/user/delete_friend", ChatApi::deleteFriend);
        m.put("/service/service_number", ChatApi::serviceNumbers);
        m.put("/Group/index", ChatApi::groupIndex);
        m.put("/Group/my", ChatApi::myGroups);
        m.put("/Group/search", ChatApi::searchGroups);
        m.put("/Group/show", r -> group(r, groupOf(r)));
        m.put("/Group/create", ChatApi::createGroup);
        m.put("/Group/update", ChatApi::updateGroup);
        m.put("/Group/join", ChatApi::joinGroup);
        m.put("/Group/quit", ChatApi::quitGroup);
        m.put("/Group/dismiss", ChatApi::dismissGroup);
        m.put("/Group/invite", ChatApi::inviteGroup);
        m.put("/Group/member", ChatApi::members);
        m.put("/Group/userlist", ChatApi::inviteCandidates);
    }

    // ---------- 用户 ----------

    /**
     * Friend：idField 为这份列表用的 ID 字段（get_friend、search_users 用 friendUserId，profile 用 id，
     * Group/member 用 uid，Group/userlist 用 userId），timeField 为最后登录时间的字段名；
     * 距离按请求中的位置（没有时用查看者上报的位置）与此人上报的位置算，未知为 -1
     */
    private static JsonObject friend(Req r, JsonObject u, String idField, String timeField) {
        String lat = r.str("lat");
        String lng = r.str("lng");
        if (lat.isEmpty() || lng.isEmpty()) {
            JsonObject viewer = r.s.user(r.str("userId"));
            lat = str(viewer, "lat");
            lng = str(viewer, "lng");
        }
        return obj(idField, str(u, "userId"), "nickname", str(u, "nickname"), "avatar", r.s.imageUrl(str(u, "avatar")),
                "type", str(u, "type").isEmpty() ? "0" : str(u, "type"),
                "isClerk", str(u, "isClerk").isEmpty() ? "0" : str(u, "isClerk"),
                "isService", num(u, "isService"), "serviceNo", str(u, "serviceNo"),
                "distance", Api.distanceText(lat, lng, str(u, "lat"), str(u, "lng")),
                timeField, str(u, "lastLoginTime"), "registerTime", str(u, "registerTime"));
    }

    /** IM token：Base64("用户id:随机串")，RongCloud 替身（RongIMClient.connect）由它认出用户 */
    private static JsonElement imToken(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        // In the real RongCloud service, an app server gets a user's token from RongCloud's server
        // API. Here the token is made locally instead: Base64 of the user id, a colon and a random
        // non-negative hex number. It is then recorded only in the store's imTokens map.
        String token = Base64.getEncoder().encodeToString(
                (userId + ":" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE)).getBytes(StandardCharsets.UTF_8));
        r.s.imTokens.put(token, userId);
        return obj("token", token);
    }

    private static JsonElement recordPlace(Req r) throws Fail {
        JsonObject u = r.me();
        u.addProperty("lat", r.str("lat"));
        u.addProperty("lng", r.str("lng"));
        u.addProperty("placeTime", Store.now());
        return null;
    }

    private static JsonElement recordBrowse(Req r) throws Fail {
        JsonObject u = r.me();
        JsonObject other = r.other("otherUserId");
        r.s.browses.add(obj("userId", str(u, "userId"), "otherUserId", str(other, "userId"), "time", Store.now()));
        return null;
    }

    private static JsonElement canChat(Req r) throws Fail {
        JsonObject u = r.me();
        JsonObject other = r.other("friendUserId");
        if (!r.s.areFriends(str(u, "userId"), str(other, "userId"))) {
            throw new Fail("对方还不是您的好友");
        }
        return obj("is_friend", "1");
    }

    /** 个人资料：is_friend、加入的群 */
    private static JsonElement profile(Req r) throws Fail {
        JsonObject other = r.other("otherUserId");
        String otherId = str(other, "userId");
        JsonObject f = friend(r, other, "id", "lastLoginTime");
        f.addProperty("is_friend", r.s.areFriends(r.str("userId"), otherId) ? "1" : "0");
        JsonArray groups = new JsonArray();
        for (JsonObject g : r.s.groups) {
            if (g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(otherId))) {
                groups.add(group(r, g));
            }
        }
        f.add("groupList", groups);
        return f;
    }

    /** 好友列表，type 1 只列店员，其他为全部 */
    private static JsonElement friends(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        boolean clerksOnly = "1".equals(r.str("type"));
        JsonArray a = new JsonArray();
        for (String id : r.s.friendsOf(userId)) {
            JsonObject u = r.s.user(id);
            if (u != null && (!clerksOnly || "1".equals(str(u, "isClerk")))) {
                a.add(friend(r, u, "friendUserId", "lastlogin"));
            }
        }
        return a;
    }

    /** 按点点号（用户ID）、手机号或昵称找人 */
    private static JsonElement searchUsers(Req r) throws Fail {
        String condition = r.need("condition", "请输入点点号/手机号");
        JsonArray a = new JsonArray();
        for (JsonObject u : r.s.users.values()) {
            if (condition.equals(str(u, "userId")) || condition.equals(str(u, "loginId"))
                    || str(u, "nickname").contains(condition)) {
                a.add(friend(r, u, "friendUserId", "lastlogin"));
            }
        }
        return a;
    }

    private static JsonObject pending(Store s, String type, String from, String to, String groupId) {
        for (JsonObject q : s.requests) {
            if (type.equals(str(q, "requestType")) && from.equals(str(q, "fromUserId")) && to.equals(str(q, "toUserId"))
                    && groupId.equals(str(q, "groupId")) && "0".equals(str(q, "status"))) {
                return q;
            }
        }
        return null;
    }

    private static JsonElement requestFriend(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        String friendId = str(r.other("friendUserId"), "userId");
        if (userId.equals(friendId)) {
            throw new Fail("不能添加自己为好友");
        }
        if (r.s.areFriends(userId, friendId)) {
            throw new Fail("你们已经是好友了");
        }
        JsonObject q = pending(r.s, "0", userId, friendId, "");
        if (q == null) {
            q = obj("requestId", r.s.nextId(), "requestType", "0", "fromUserId", userId, "toUserId", friendId,
                    "groupId", "", "status", "0");
            r.s.requests.add(q);
        }
        q.addProperty("message", r.str("message"));
        q.addProperty("time", Store.now());
        r.reason = "好友请求已发送";
        return null;
    }

    /** 发给我的好友请求和入群邀请（InviteMessage），新的在前 */
    private static JsonElement requestRecords(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : r.s.requests) {
            if (!userId.equals(str(q, "toUserId"))) {
                continue;
            }
            JsonObject from = r.s.user(str(q, "fromUserId"));
            JsonObject g = r.s.group(str(q, "groupId"));
            list.add(obj("requestType", str(q, "requestType"), "userId", str(q, "fromUserId"),
                    "nickname", str(from, "nickname"), "avatar", r.s.imageUrl(str(from, "avatar")),
                    "groupId", str(q, "groupId"), "groupName", g == null ? str(q, "groupName") : str(g, "name"),
                    "groupAvatar", g == null ? "" : r.s.imageUrl(str(g, "avatar")), "status", str(q, "status")));
        }
        Collections.reverse(list);
        return Api.array(list);
    }

    /** 处理好友请求：isSuccess 1 接受（成为好友），0 拒绝 */
    private static JsonElement processRequest(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        String friendId = r.str("friendUserId");
        JsonObject q = pending(r.s, "0", friendId, userId, "");
        if (q == null) {
            throw new Fail("好友请求不存在");
        }
        if ("1".equals(r.str("isSuccess"))) {
            q.addProperty("status", "1");
            r.s.befriend(userId, friendId);
            r.reason = "已添加为好友";
        } else {
            q.addProperty("status", "3");
            r.reason = "已拒绝";
        }
        return null;
    }

    private static JsonElement deleteFriend(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        String friendId = r.str("friendUserId");
        if (!r.s.areFriends(userId, friendId)) {
            throw new Fail("对方不是您的好友");
        }
        r.s.unfriend(userId, friendId);
        r.reason = "删除成功";
        return null;
    }

    /** 服务号（益点点工作人员） */
    private static JsonElement serviceNumbers(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject u : r.s.users.values()) {
            if (!str(u, "serviceNo").isEmpty()) {
                a.add(friend(r, u, "friendUserId", "lastlogin"));
            }
        }
        return a;
    }

    // ---------- 群组 ----------

    private static JsonObject groupOf(Req r) throws Fail {
        JsonObject g = r.s.group(r.str("groupId"));
        if (g == null) {
            throw new Fail("群组不存在");
        }
        return g;
    }

    private static List<String> members(JsonObject g) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** 告诉融云（聊天替身的云端）这个群现在的成员，群消息投递给他们；已解散的群没有成员 */
    static void tellCloud(Store s, String gid) {
        JsonObject g = s.group(gid);
        InMemoryCloud.get().groupMembers(gid, g == null ? Collections.<String>emptyList() : members(g));
    }

    /** Group：isManager、isGroupMember 按请求的 userId 算 */
    private static JsonObject group(Req r, JsonObject g) {
        String userId = r.str("userId");
        List<String> members = members(g);
        JsonArray userList = new JsonArray();
        for (String id : members) {
            JsonObject u = r.s.user(id);
            if (u != null) {
                userList.add(obj("uid", id, "avatar", r.s.imageUrl(str(u, "avatar"))));
            }
        }
        JsonObject creator = r.s.user(str(g, "createUserId"));
        return obj("gid", str(g, "gid"), "name", str(g, "name"), "avatar", r.s.imageUrl(str(g, "avatar")),
                "introduct", str(g, "introduct"), "userCount", String.valueOf(members.size()),
                "maxUserCount", str(g, "maxUserCount"), "createdAt", str(g, "createdAt"),
                "createUserId", str(g, "createUserId"), "createUserNickName", str(creator, "nickname"),
                "groupNumber", str(g, "groupNumber"), "isManager", userId.equals(str(g, "createUserId")),
                "isGroupMember", members.contains(userId), "userList", userList, "address", str(g, "address"),
                "distance", Api.distanceText(r.str("lat"), r.str("lng"), str(g, "lat"), str(g, "lng")));
    }

    /** 某类群（1 产品群，2 病症群），近的在前 */
    private static JsonElement groupIndex(Req r) {
        String type = r.str("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : r.s.groups) {
            if (type.equals(str(g, "type"))) {
                list.add(group(r, g));
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(sortDistance(a), sortDistance(b)));
        return Api.array(list);
    }

    private static double sortDistance(JsonObject group) {
        double d = Double.parseDouble(str(group, "distance"));
        return d < 0 ? Double.MAX_VALUE : d;
    }

    /** 我在的群（含我建的） */
    private static JsonElement myGroups(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonArray a = new JsonArray();
        for (JsonObject g : r.s.groups) {
            if (members(g).contains(userId)) {
                a.add(group(r, g));
            }
        }
        return a;
    }

    /** 按群号或群名找群 */
    private static JsonElement searchGroups(Req r) throws Fail {
        String key = r.need("groupNumber", "请输入群号/群名称");
        JsonArray a = new JsonArray();
        for (JsonObject g : r.s.groups) {
            if (key.equals(str(g, "groupNumber")) || key.equals(str(g, "gid")) || str(g, "name").contains(key)) {
                a.add(group(r, g));
            }
        }
        return a;
    }

    private static void checkAvatar(Store s, String avatar) throws Fail {
        if (!avatar.isEmpty() && !avatar.startsWith("http") && !s.files.containsKey(avatar)) {
            throw new Fail("群头像不存在，请重新上传");
        }
    }

    /** 给 toUserId 里的用户发入群邀请（已在群里的不发） */
    private static int invite(Req r, JsonObject g, String fromId) {
        int n = 0;
        JsonArray to = r.p.has("toUserId") && r.p.get("toUserId").isJsonArray()
                ? r.p.getAsJsonArray("toUserId") : new JsonArray();
        for (JsonElement e : to) {
            String id = e.getAsString();
            if (r.s.user(id) == null || members(g).contains(id)) {
                continue;
            }
            if (pending(r.s, "1", fromId, id, str(g, "gid")) == null) {
                r.s.requests.add(obj("requestId", r.s.nextId(), "requestType", "1", "fromUserId", fromId,
                        "toUserId", id, "groupId", str(g, "gid"), "groupName", str(g, "name"), "status", "0",
                        "time", Store.now()));
            }
            n++;
        }
        return n;
    }

    private static JsonElement createGroup(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        String name = r.need("groupName", "请输入群名称");
        String avatar = r.str("avatar");
        checkAvatar(r.s, avatar);
        String type = r.str("type").isEmpty() ? "0" : r.str("type");
        String gid = r.s.nextId();
        JsonArray members = new JsonArray();
        members.add(userId);
        JsonObject g = obj("gid", gid, "name", name, "avatar", r.s.fileUrl(avatar), "introduct", r.str("introduct"),
                "type", type, "lat", r.str("lat"), "lng", r.str("lng"), "address", r.str("address"),
                "createUserId", userId, "createdAt", Store.today(), "groupNumber", String.valueOf(100000 + Integer.parseInt(gid)),
                "maxUserCount", str(r.s.rules, "groupMaxUsers"), "members", members);
        r.s.groups.add(g);
        tellCloud(r.s, gid);
        invite(r, g, userId);
        r.reason = "创建群组成功";
        return group(r, g);
    }

    private static JsonObject ownGroup(Req r, String userId) throws Fail {
        JsonObject g = groupOf(r);
        if (!userId.equals(str(g, "createUserId"))) {
            throw new Fail("只有群主可以这样做");
        }
        return g;
    }

    private static JsonElement updateGroup(Req r) throws Fail {
        JsonObject g = ownGroup(r, str(r.me(), "userId"));
        String avatar = r.str("avatar");
        checkAvatar(r.s, avatar);
        if (!avatar.isEmpty()) {
            g.addProperty("avatar", r.s.fileUrl(avatar));
        }
        for (String field : new String[]{"introduct", "lat", "lng", "address"}) {
            if (r.p.has(field)) {
                g.addProperty(field, r.str(field));
            }
        }
        r.reason = "修改群组信息成功";
        return group(r, g);
    }

    private static JsonElement joinGroup(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonObject g = groupOf(r);
        List<String> members = members(g);
        if (members.contains(userId)) {
            throw new Fail("您已经是群成员了");
        }
        if (members.size() >= num(g, "maxUserCount")) {
            throw new Fail("群成员已满");
        }
        g.getAsJsonArray("members").add(userId);
        tellCloud(r.s, str(g, "gid"));
        for (JsonObject q : r.s.requests) {
            if ("1".equals(str(q, "requestType")) && userId.equals(str(q, "toUserId"))
                    && str(g, "gid").equals(str(q, "groupId")) && "0".equals(str(q, "status"))) {
                q.addProperty("status", "1");
            }
        }
        r.reason = "加入群聊成功";
        return null;
    }

    private static JsonElement quitGroup(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonObject g = groupOf(r);
        if (userId.equals(str(g, "createUserId"))) {
            throw new Fail("群主不能退出群聊，请解散群组");
        }
        if (!g.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(userId))) {
            throw new Fail("您不是群成员");
        }
        tellCloud(r.s, str(g, "gid"));
        r.reason = "已退出群聊";
        return null;
    }

    private static JsonElement dismissGroup(Req r) throws Fail {
        JsonObject g = ownGroup(r, str(r.me(), "userId"));
        r.s.groups.remove(g);
        tellCloud(r.s, str(g, "gid"));
        for (JsonObject q : r.s.requests) {
            if (str(g, "gid").equals(str(q, "groupId")) && "0".equals(str(q, "status"))) {
                q.addProperty("status", "2");
            }
        }
        r.reason = "群组已解散";
        return null;
    }

    private static JsonElement inviteGroup(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        JsonObject g = groupOf(r);
        if (!members(g).contains(userId)) {
            throw new Fail("您不是群成员");
        }
        if (invite(r, g, userId) == 0) {
            throw new Fail("没有可邀请的好友");
        }
        r.reason = "邀请已发送";
        return group(r, g);
    }

    /** 群成员，群主在前（isTrue 0） */
    private static JsonElement members(Req r) throws Fail {
        JsonObject g = groupOf(r);
        JsonArray a = new JsonArray();
        for (String id : members(g)) {
            JsonObject u = r.s.user(id);
            if (u != null) {
                JsonObject f = friend(r, u, "uid", "lastLogin");
                f.addProperty("isTrue", id.equals(str(g, "createUserId")) ? 0 : 1);
                a.add(f);
            }
        }
        return a;
    }

    /** 可邀请进群的人：我的好友中还不在群里的 */
    private static JsonElement inviteCandidates(Req r) throws Fail {
        String userId = str(r.me(), "userId");
        List<String> members = members(groupOf(r));
        JsonArray a = new JsonArray();
        for (String id : r.s.friendsOf(userId)) {
            JsonObject u = r.s.user(id);
            if (u != null && !members.contains(id)) {
                a.add(friend(r, u, "userId", "lastlogin"));
            }
        }
        return a;
    }
}
