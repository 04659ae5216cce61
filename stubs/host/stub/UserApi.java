/*
 * Registers a handler for each account endpoint by path, and answers it against the shared Store:
 * captchas, signup, login, password reset and change, profile edits, point balance and history,
 * daily check-in streaks, a weighted lottery, upload tokens and the Android release. Handlers read
 * parameters through Req, throw Fail with a user-facing message on error, and set r.reason as the
 * success message. A captcha saved by sendCaptcha must be matched by signup or reset, which then
 * deletes it. Check-in rewards grow with the current streak, worked out from the saved sign-in
 * timestamps.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stub.Api.Fail;
import stub.Api.Handler;
import stub.Api.Req;

import static stub.Api.obj;
import static stub.Store.num;
import static stub.Store.str;

/**
 * 账户：验证码、注册、登录、找回/修改密码、个人资料、积分、签到、抽奖、上传 token、版本信息。
 */
final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/CustomerApi/Captcha/sendcaptcha", UserApi::sendCaptcha);
        m.put("/CustomerApi/Register/signup", UserApi::signup);
        m.put("/CustomerApi/Login/index", UserApi::login);
        m.put("/CustomerApi/Forget/reset", UserApi::reset);
        m.put("/CustomerApi/User/edit_pwd", UserApi::editPwd);
        m.put("/CustomerApi/Profile/info", r -> user(r.s, r.me()));
        m.put("/CustomerApi/Profile/edit", UserApi::editProfile);
        m.put("/CustomerApi/Profile/change_avatar", UserApi::changeAvatar);
        m.put("/CustomerApi/User/accountnum", UserApi::accountNum);
        m.put("/CustomerApi/user/score", UserApi::scores);
        m.put("/CustomerApi/Signin/checkin", UserApi::checkin);
        m.put("/CustomerApi/Signin/curr_month", UserApi::currMonth);
        m.put("/CustomerApi/Lucky/award", UserApi::award);
        m.put("/CustomerApi/Lucky/awardNumbers", UserApi::awardNumbers);
        m.put("/CustomerApi/AchieveToken/index", UserApi::uploadToken);
        m.put("/Pushapi/App/getAppInformation", UserApi::appInformation);
    }

    /** 用户资料（User） */
    static JsonObject user(Store s, JsonObject u) {
        JsonObject o = Api.pick(u, "userId", "loginId", "mobile", "nickname", "realname", "sex", "birthday", "phone");
        o.addProperty("avatar", s.imageUrl(str(u, "avatar")));
        return o;
    }

    private static String phone(Req r, String name) throws Fail {
        String phone = r.need(name, "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return phone;
    }

    /** 验证码：usage 7 注册，8 找回密码。替身不发短信，验证码只记在 Store.captchas 里 */
    private static JsonElement sendCaptcha(Req r) throws Fail {
        String phone = phone(r, "phone");
        String usage = r.str("usage");
        if ("7".equals(usage) && r.s.userByLogin(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        if ("8".equals(usage) && r.s.userByLogin(phone) == null) {
            throw new Fail("用户不存在");
        }
        r.s.captchas.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        r.reason = "验证码已发送";
        return null;
    }

    private static void checkCaptcha(Req r, String phone) throws Fail {
        String captcha = r.need("captcha", "请输入验证码");
        if (!captcha.equals(r.s.captchas.get(phone))) {
            throw new Fail("验证码错误");
        }
        r.s.captchas.remove(phone);
    }

    private static JsonElement signup(Req r) throws Fail {
        String phone = phone(r, "loginId");
        String passwd = r.need("passwd", "请输入密码");
        if (r.s.userByLogin(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        checkCaptcha(r, phone);
        Store s = r.s;
        JsonObject u = obj("userId", s.nextId(), "loginId", phone, "mobile", phone, "passwd", passwd,
                "nickname", "用户" + phone.substring(7), "realname", "", "avatar", "", "sex", "", "birthday", "",
                "phone", phone, "score", 0, "type", "0", "isClerk", "0", "serviceNo", "", "isService", 0,
                "registerTime", Store.now(), "lastLoginTime", Store.now(), "lat", "", "lng", "");
        String userId = str(u, "userId");
        s.users.put(userId, u);
        s.addScore(u, num(s.rules, "registerScore"), "注册赠送");
        s.giveNewUserCoupons(userId);
        // 专属客服（服务号）自动成为新用户的好友
        for (JsonObject other : s.users.values()) {
            if ("1".equals(str(other, "type")) && !other.equals(u)) {
                s.befriend(userId, str(other, "userId"));
            }
        }
        r.reason = "注册成功";
        return user(s, u);
    }

    private static JsonElement login(Req r) throws Fail {
        String loginId = r.need("loginId", "请输入手机号");
        JsonObject u = r.s.userByLogin(loginId);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (!str(u, "passwd").equals(r.str("passwd"))) {
            throw new Fail("密码错误");
        }
        u.addProperty("lastLoginTime", Store.now());
        u.addProperty("uuid", r.str("uuid"));
        r.reason = "登录成功";
        return user(r.s, u);
    }

    private static JsonElement reset(Req r) throws Fail {
        String phone = phone(r, "loginId");
        String passwd = r.need("passwd", "请输入密码");
        JsonObject u = r.s.userByLogin(phone);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        checkCaptcha(r, phone);
        u.addProperty("passwd", passwd);
        r.reason = "密码已重置";
        return null;
    }

    private static JsonElement editPwd(Req r) throws Fail {
        JsonObject u = r.me();
        if (!str(u, "passwd").equals(r.str("oldPasswd"))) {
            throw new Fail("原密码错误");
        }
        u.addProperty("passwd", r.need("newPasswd", "请输入新密码"));
        r.reason = "密码修改成功";
        return user(r.s, u);
    }

    private static JsonElement editProfile(Req r) throws Fail {
        JsonObject u = r.me();
        if (r.p.has("nickname")) {
            u.addProperty("nickname", r.need("nickname", "昵称不能为空"));
        }
        for (String field : new String[]{"realname", "sex", "birthday", "phone"}) {
            if (r.p.has(field)) {
                u.addProperty(field, r.str(field));
            }
        }
        r.reason = "修改成功";
        return user(r.s, u);
    }

    private static JsonElement changeAvatar(Req r) throws Fail {
        JsonObject u = r.me();
        String avatar = r.need("avatar", "请先上传头像");
        if (!avatar.startsWith("http") && !r.s.files.containsKey(avatar)) {
            throw new Fail("头像文件不存在");
        }
        u.addProperty("avatar", r.s.fileUrl(avatar));
        r.reason = "头像已更换";
        return obj("avatar", str(u, "avatar"));
    }

    private static JsonElement accountNum(Req r) throws Fail {
        JsonObject u = r.me();
        String userId = str(u, "userId");
        return obj("score", String.valueOf(num(u, "score")),
                "cartNum", String.valueOf(ShopApi.cartCount(r.s, userId)),
                "couponNum", String.valueOf(ShopApi.usableCoupons(r.s, userId).size()));
    }

    /** 积分流水，flow 0 全部，1 收入，2 支出；新的在前 */
    private static JsonElement scores(Req r) throws Fail {
        JsonObject u = r.me();
        String flow = r.str("flow");
        List<JsonObject> list = new ArrayList<>();
        if (u.has("scores")) {
            for (JsonElement e : u.getAsJsonArray("scores")) {
                JsonObject rec = e.getAsJsonObject();
                if (flow.isEmpty() || "0".equals(flow) || flow.equals(str(rec, "flow"))) {
                    list.add(rec.deepCopy());
                }
            }
        }
        Collections.reverse(list);
        return Api.array(Api.page(list, r));
    }

    // ---------- 签到 ----------

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** 连续签到的日子（签到时间），新的在前：截止今天（今天已签）或昨天 */
    private static List<String> streak(JsonObject u) {
        List<String> times = new ArrayList<>();
        Set<String> days = new HashSet<>();
        if (u.has("signins")) {
            for (JsonElement e : u.getAsJsonArray("signins")) {
                times.add(e.getAsString());
                days.add(e.getAsString().substring(0, 10));
            }
        }
        Calendar c = Calendar.getInstance();
        if (!days.contains(day(c))) {
            c.add(Calendar.DATE, -1);
        }
        List<String> out = new ArrayList<>();
        while (days.contains(day(c))) {
            for (String t : times) {
                if (t.startsWith(day(c))) {
                    out.add(t);
                    break;
                }
            }
            c.add(Calendar.DATE, -1);
        }
        return out;
    }

    /** 连续第 n 天签到得的积分：每天多一份，5 天封顶 */
    private static int signinScore(Store s, int n) {
        return num(s.rules, "signinScore") * Math.min(n, 5);
    }

    private static JsonElement checkin(Req r) throws Fail {
        JsonObject u = r.me();
        List<String> streak = streak(u);
        if (!streak.isEmpty() && streak.get(0).startsWith(Store.today())) {
            throw new Fail("今天已经签到过了");
        }
        if (!u.has("signins")) {
            u.add("signins", new JsonArray());
        }
        u.getAsJsonArray("signins").add(Store.now());
        int score = signinScore(r.s, streak.size() + 1);
        r.s.addScore(u, score, "签到奖励");
        r.reason = "签到成功";
        return obj("getScore", String.valueOf(score), "hasScore", String.valueOf(num(u, "score")));
    }

    /** 签到状态：现有积分、下次签到可得积分、最近的连续签到日子（最多 5 个，新的在前） */
    private static JsonElement currMonth(Req r) throws Fail {
        JsonObject u = r.me();
        List<String> streak = streak(u);
        boolean signedToday = !streak.isEmpty() && streak.get(0).startsWith(Store.today());
        JsonArray dates = new JsonArray();
        for (int i = 0; i < streak.size() && i < 5; i++) {
            dates.add(streak.get(i));
        }
        int next = signinScore(r.s, streak.size() + 1);
        return obj("hasScore", String.valueOf(num(u, "score")), "preGetContent", String.valueOf(next),
                "signinDate", dates, "isSignin", signedToday ? "1" : "0");
    }

    // ---------- 抽奖 ----------

    private static JsonElement award(Req r) throws Fail {
        JsonObject u = r.me();
        Store s = r.s;
        int cost = num(s.rules, "lotteryCost");
        if (num(u, "score") < cost) {
            throw new Fail("积分不足，无法抽奖");
        }
        s.addScore(u, -cost, "抽奖");
        int total = 0;
        for (JsonObject p : s.lotteryPrizes) {
            total += num(p, "weight");
        }
        int pick = RANDOM.nextInt(total);
        JsonObject prize = s.lotteryPrizes.get(0);
        for (JsonObject p : s.lotteryPrizes) {
            pick -= num(p, "weight");
            if (pick < 0) {
                prize = p;
                break;
            }
        }
        s.addScore(u, num(prize, "score"), "抽奖奖励：" + str(prize, "prizeContent"));
        if (prize.has("coupon")) {
            s.giveCoupon(str(u, "userId"), prize.getAsJsonObject("coupon"));
        }
        r.reason = str(prize, "prizeContent");
        return lottery(s, u, prize);
    }

    private static JsonElement awardNumbers(Req r) throws Fail {
        return lottery(r.s, r.me(), null);
    }

    /** LotteryInfo：奖项（有时）、剩余积分、还能抽几次 */
    private static JsonObject lottery(Store s, JsonObject u, JsonObject prize) {
        int score = num(u, "score");
        return obj("prizeIndex", prize == null ? "" : str(prize, "prizeIndex"),
                "prizeContent", prize == null ? "" : str(prize, "prizeContent"),
                "score", String.valueOf(score),
                "Numbers", String.valueOf(score / Math.max(1, num(s.rules, "lotteryCost"))));
    }

    // ---------- 上传 token、版本 ----------

    /** 上传图片用的一次性 token（uid + passwd 验证身份），type 为图片用途 */
    private static JsonElement uploadToken(Req r) throws Fail {
        JsonObject u = r.me("uid");
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder(r.str("type")).append('-');
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        r.s.uploadTokens.put(token.toString(), str(u, "userId"));
        return new com.google.gson.JsonPrimitive(token.toString());
    }

    /** 发布的版本（Vcode 4 为 Android） */
    private static JsonElement appInformation(Req r) throws Fail {
        if (!"4".equals(r.str("Vcode"))) {
            throw new Fail("没有该平台的版本");
        }
        JsonObject v = r.s.version;
        if (v == null) {
            throw new Fail("暂无版本信息");
        }
        return obj("versionCode", str(v, "versionCode"), "description", str(v, "description"),
                "downloadUrl", r.s.baseUrl() + "/download/" + str(v, "file"));
    }
}
