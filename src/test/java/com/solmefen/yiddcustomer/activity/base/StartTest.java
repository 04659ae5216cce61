/*
 * Drives the app's launch through the stub server and the Phone helper: the first-start guide, a
 * cached login, an update prompt and a failed version check. setUp takes the server from Net,
 * deep-copies its published version object and clears Cache. tearDown puts that copy back, resets
 * the ydd.server property to the server's URL and clears Cache again, so each test starts with an
 * empty cache and the published version. Tests that redirect ydd.server or change the version
 * object rely on that reset. The helper next idles the main looper, then reads the next started
 * activity.
 */
package com.solmefen.yiddcustomer.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.utils.MD5;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.Phone;
import stub.StubServer;

/** The launcher as a phone starts it: version check, saved login, guide, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;
    private JsonObject published;

    @Before
    public void setUp() {
        server = Net.server();
        // A deep copy is needed because tests add properties to the live version object or replace
        // it with null, and restoring the copy undoes both.
        published = server.store().version.deepCopy();
        // An empty cache means no saved login and no last version, which is the state the
        // first-start test expects.
        Cache.clear();
    }

    @After
    public void tearDown() {
        Phone.closeAll();
        server.store().version = published;
        // Undoes tests that point the server property at an unreachable port, so later tests reach
        // the stub server again.
        System.setProperty("ydd.server", server.url());
        Cache.clear();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageLeadsToMain() {
        Phone phone = new Phone();
        phone.start();
        // With an empty cache the launcher moves on to the guide screen rather than the main
        // screen.
        assertEquals(Arrays.asList("WelcomeActivity", "SplashActivity"), phone.screens());
        phone.tap("start_btn");
        assertTrue(phone.activity() instanceof MainActivity);
        // Finishing the guide records 11878, the same value the other tests preset to go past the
        // guide.
        assertEquals(11878, Cache.getLastVersion());
    }

    @Test
    public void savedLoginGoesToMainOnceTheServerAcceptsIt() {
        // Taken from the server's store so the cached user id belongs to an account the server
        // knows.
        JsonObject demo = server.store().userByLogin("13800000001");
        Cache.setUserId(demo.get("userId").getAsString());
        Cache.setLoginId("13800000001");
        // The password is cached as its MD5 hash, the form this login check is given.
        Cache.setPassword(MD5.md5("123456"));
        Cache.setLastVersion(11878);
        Phone phone = new Phone();
        phone.start();
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), phone.screens());
        assertEquals(demo.get("nickname").getAsString(), Cache.getNickname());
        assertTrue(Cache.IsRongIMConnected());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // The property holds the code as a string; publishing 11879, one above the code the guide
        // records, makes the check see a newer build.
        server.store().version.addProperty("versionCode", "11879");
        Phone phone = new Phone();
        phone.start();
        // While the dialog is up the launcher stays on its first screen and starts nothing else.
        assertEquals(Arrays.asList("WelcomeActivity"), phone.screens());
        assertTrue(phone.texts().toString(), phone.texts().contains("发现新版本"));
    }

    /** 旧版启动页：版本检查被拒绝、不更新（取消）或连不上服务器时也进入下一页 */
    @Test
    public void theOlderWelcomeScreenLeadsOnWhenRefusedOrWhenTheUpdateIsDeclined() {
        JsonObject version = server.store().version;
        server.store().version = null;
        // The older WelcomeActivity is built directly with Robolectric rather than through Phone,
        // so the test only checks that each case starts some next activity.
        ActivityController<com.solmefen.yiddcustomer.activity.WelcomeActivity> refused =
                Robolectric.buildActivity(com.solmefen.yiddcustomer.activity.WelcomeActivity.class).setup();
        // Net.until repeats next, which idles 100 ms per try, until the activity has started
        // something.
        Net.until(() -> next(refused.get()) != null);

        server.store().version = version;
        version.addProperty("versionCode", "11879");
        ActivityController<com.solmefen.yiddcustomer.activity.WelcomeActivity> declined =
                Robolectric.buildActivity(com.solmefen.yiddcustomer.activity.WelcomeActivity.class).setup();
        // Waits for the update dialog to be showing, then declines it with the negative button.
        Net.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Net.until(() -> next(declined.get()) != null);

        // A local port expected to refuse connections; tearDown restores the property.
        System.setProperty("ydd.server", "http://127.0.0.1:1");
        ActivityController<com.solmefen.yiddcustomer.activity.WelcomeActivity> offline =
                Robolectric.buildActivity(com.solmefen.yiddcustomer.activity.WelcomeActivity.class).setup();
        Net.until(() -> next(offline.get()) != null);
    }

    /** 让时间走一步，返回页面启动的下一页 */
    private static Intent next(Activity activity) {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        // Returns null while nothing has been started; a non-null intent ends the polling above.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 版本检查被拒绝或连不上服务器：说明原因，照常进入下一页 */
    @Test
    public void aRefusedOrUnreachableVersionCheckSaysSoAndLeadsOn() {
        server.store().version = null;
        Phone phone = new Phone();
        phone.start();
        // A refused check shows its own message, and launch still goes on to the guide.
        assertEquals("检查更新失败!", phone.toast());
        assertEquals(Arrays.asList("WelcomeActivity", "SplashActivity"), phone.screens());

        // An unreachable server gives a different, network-error message; a fresh Phone starts a
        // new launch with the redirected property.
        System.setProperty("ydd.server", "http://127.0.0.1:1");
        phone = new Phone();
        phone.start();
        assertEquals("网络错误", phone.toast());
        assertEquals(Arrays.asList("WelcomeActivity", "SplashActivity"), phone.screens());
    }
}
