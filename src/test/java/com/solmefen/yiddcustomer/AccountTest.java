/*
 * Drives the account screens under Robolectric against a local test server reached through Net,
 * checking both what the app caches and what the server stored. Each test builds an activity,
 * fills fields with type, clicks, and waits with Net.until for the asynchronous outcome: a toast,
 * a cached value or the screen finishing. The user helper reads the server's record by login
 * phone. After each test logOut lets pending requests finish and clears Cache, so the tests do not
 * depend on one another.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.captcha;
import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.freePhone;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.personal.AboutActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeNicknameActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangePhoneActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangePwdActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangeUserInfoActivity;
import com.solmefen.yiddcustomer.activity.personal.ForgetPwdActivity;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.personal.ProtocolActivity;
import com.solmefen.yiddcustomer.activity.personal.RegisterActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.utils.MD5;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.Store;
import stub.StubServer;

/** Account: register, log in, reset and change the password, phone and nickname, log out, about and protocol. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared server whose store holds users, captchas and page text; tests read it to check what
     * the app sent.
     */
    private final StubServer server = Net.server();

    /** 应用的请求都有了应答（不留到下一个测试），退出登录 */
    @After
    public void logOut() {
        // Waiting for replies first means none can arrive after the Cache is cleared.
        Screens.quiet();
        Cache.clear();
    }

    @Test
    public void registerRefusesAWrongCaptchaThenRegistersAndLogsIn() {
        String phone = freePhone();
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.phoneET, phone);
        click(a, R.id.captchaBtn);
        // Waits until the server has issued a code for this phone.
        Net.until(() -> captcha(phone) != null);
        String right = captcha(phone);
        type(a, R.id.pwdET, "abc123");
        // A captcha that is wrong yet the same length: the first digit becomes 2 if it was 1,
        // otherwise 1, so "4821" gives "1821" and "1234" gives "2234".
        type(a, R.id.captchaET, (right.charAt(0) == '1' ? "2" : "1") + right.substring(1));
        click(a, R.id.registerBtn);
        Net.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused captcha must not create the account.
        assertNull(user(phone));

        type(a, R.id.captchaET, right);
        click(a, R.id.registerBtn);
        Net.until(a::isFinishing);
        assertEquals(Store.str(user(phone), "userId"), Cache.getUserId());
        // The server stores the MD5 of the password, not the text typed.
        assertEquals(MD5.md5("abc123"), Store.str(user(phone), "passwd"));
        assertTrue(Cache.IsRongIMConnected());
    }

    @Test
    public void logInRefusesAWrongPassword() {
        User me = newUser("pass11");
        // Starts the login screen with no cached user, so the user id checked below can only come
        // from this login.
        Cache.clear();
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneET, me.getLoginId());
        type(a, R.id.pwdET, "pass12");
        click(a, R.id.loginBtn);
        Net.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty string, not null, marks that no user is in Cache.
        assertEquals("", Cache.getUserId());

        type(a, R.id.pwdET, "pass11");
        click(a, R.id.loginBtn);
        Net.until(a::isFinishing);
        assertEquals(me.getUserId(), Cache.getUserId());
        assertTrue(Cache.IsRongIMConnected());
    }

    @Test
    public void aForgottenPasswordIsResetThenLogsInWithTheNewOne() {
        User me = newUser("first1");
        Cache.clear();
        Activity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.phoneET, me.getLoginId());
        click(a, R.id.captchaBtn);
        // 倒计时中不能再点
        assertFalse(a.findViewById(R.id.captchaBtn).isClickable());
        Net.until(() -> captcha(me.getLoginId()) != null);
        type(a, R.id.pwdET, "second2");
        type(a, R.id.captchaET, captcha(me.getLoginId()));
        click(a, R.id.confirmBtn);
        // Resetting logs the user in: the wait ends when Cache holds this user's id, and the
        // cached password is the new hash.
        Net.until(() -> me.getUserId().equals(Cache.getUserId()));
        assertEquals(MD5.md5("second2"), Cache.getPassword());
        assertEquals(MD5.md5("second2"), Store.str(user(me.getLoginId()), "passwd"));
        // 同登录页：连上融云后关闭
        Net.until(a::isFinishing);
        assertTrue(Cache.IsRongIMConnected());
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() {
        User me = newUser("old111");
        Activity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(a, R.id.oldPwdET, "old112");
        type(a, R.id.newPwdET, "new222");
        click(a, R.id.confirmBtn);
        Net.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password keeps the screen open so the user can retry.
        assertFalse(a.isFinishing());

        type(a, R.id.oldPwdET, "old111");
        click(a, R.id.confirmBtn);
        Net.until(a::isFinishing);
        assertEquals(MD5.md5("new222"), Store.str(user(me.getLoginId()), "passwd"));
        assertEquals(MD5.md5("new222"), Cache.getPassword());
    }

    /** 个人资料页打开修改昵称、修改电话页，改好后带回新的值 */
    @Test
    public void changeNicknameAndPhoneFromTheProfileRefusingAnEmptyNickname() {
        User me = newUser("pass11");
        ActivityController<ChangeUserInfoActivity> screen = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup();
        Activity profile = screen.get();
        // Waits until the profile shows the server's nickname, so the later screens start from
        // loaded data.
        Net.until(() -> me.getNickname().equals(Screens.text(profile, R.id.nameTV)));

        click(profile, R.id.nameLL);
        // Takes the intent the profile started for a result, so the child screen is built with
        // exactly the extras the profile passed.
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        Activity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class, asked.intent).setup().get();
        type(nickname, R.id.editText, " ");
        click(nickname, R.id.rightTV);
        // Asserted with no wait: a blank nickname of one space is rejected before any request.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.editText, "小陈");
        click(nickname, R.id.rightTV);
        Net.until(nickname::isFinishing);
        // Robolectric does not pass results between separately built activities, so the child's
        // result code and intent are handed to the profile by hand.
        shadowOf(profile).receiveResult(asked.intent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("小陈", Screens.text(profile, R.id.nameTV));

        click(profile, R.id.phoneLL);
        asked = shadowOf(profile).getNextStartedActivityForResult();
        Activity phone = Robolectric.buildActivity(ChangePhoneActivity.class, asked.intent).setup().get();
        type(phone, R.id.editText, "13912345678");
        click(phone, R.id.rightTV);
        Net.until(phone::isFinishing);
        shadowOf(profile).receiveResult(asked.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13912345678", Screens.text(profile, R.id.phoneTV));

        JsonObject saved = user(me.getLoginId());
        assertEquals("小陈", Store.str(saved, "nickname"));
        assertEquals("13912345678", Store.str(saved, "phone"));
        leave(screen);
    }

    /** 个人资料还没取到（没有带 user）时修改联系电话：只改电话 */
    @Test
    public void changePhoneAndNicknameBeforeTheProfileArrived() {
        User me = newUser("pass11");
        // Built without an intent, as when the profile has not arrived yet.
        Activity phone = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(phone, R.id.editText, "13912345679");
        click(phone, R.id.rightTV);
        Net.until(phone::isFinishing);
        JsonObject saved = user(me.getLoginId());
        assertEquals("13912345679", Store.str(saved, "phone"));
        // Changing only the phone must leave the nickname untouched.
        assertEquals(me.getNickname(), Store.str(saved, "nickname"));
        Activity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        type(nickname, R.id.editText, "小林");
        click(nickname, R.id.rightTV);
        Net.until(nickname::isFinishing);
        assertEquals("小林", Store.str(user(me.getLoginId()), "nickname"));
    }

    @Test
    public void logOutClearsTheUser() {
        newUser("pass11");
        ActivityController<ChangeUserInfoActivity> profile = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup();
        click(profile.get(), R.id.exitBtn);
        // Finishing happens at once on the click, with no server wait.
        assertTrue(profile.get().isFinishing());
        leave(profile);
        assertEquals("", Cache.getUserId());
        assertEquals("", Cache.getPassword());
    }

    /** “我的”页的关于；注册页的用户协议：打开替身服务器上的协议页 */
    @Test
    public void theAboutAndProtocolPages() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = home.get();
        ((RadioButton) main.findViewById(R.id.personal_rb)).setChecked(true);
        // Runs the work queued by switching tabs, so the personal page is shown before its about
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.about_ll);
        Activity about = next(main);
        assertTrue(about instanceof AboutActivity);
        assertTrue(Screens.text(about, R.id.about_info_tv).startsWith("益点点是"));
        leave(home);

        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.protocolTV);
        Activity protocol = next(register);
        assertTrue(protocol instanceof ProtocolActivity);
        String url = shadowOf((WebView) protocol.findViewById(R.id.browse_wv)).getLastLoadedUrl();
        // Robolectric's WebView only records the URL, so the page is fetched with OkHttp to check
        // that the server serves the protocol text; its first line must appear in the HTML.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = page.body().string();
            assertTrue(html, html.contains(server.store().protocol.split("\n")[0]));
        }
    }

    // ---------- 几个测试类共用 ----------

    /** 页面的请求都有了应答后关闭它（关闭时主页停止标签页的轮播，个人资料页不再收 EventBus 的事件） */
    static void leave(ActivityController<?> screen) {
        Screens.quiet();
        // Steps through pause, stop and destroy in the order Android itself uses.
        screen.pause().stop().destroy();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static JsonObject user(String phone) {
        Store s = Net.server().store();
        // Reads under the store's own lock, so the lookup never overlaps other code that holds
        // that lock while changing the store.
        synchronized (s) {
            return s.userByLogin(phone);
        }
    }
}
