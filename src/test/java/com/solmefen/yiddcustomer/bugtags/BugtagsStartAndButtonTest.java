/*
 * Drives the Bugtags SDK under Robolectric against a BugtagsServer and a BugtagsHost. Each test
 * starts a new app key through start, then waits in host.until for the asynchronous work to
 * settle. The tests cover the init request and the settings it caches, a refused key, and
 * invocation modes that show the floating button at once, on a shake, or once in publish mode.
 * They also cover dragging the button to an edge, hiding it on the SDK's own screens, login and
 * logout from the settings screen, and the location and language sent with init. The server and
 * host are instance fields, so JUnit gives every test its own pair.
 */
package com.solmefen.yiddcustomer.bugtags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bugtags.library.BugtagsActivity;
import com.bugtags.library.R;
import com.bugtags.library.biz.BugtagsInitializer;
import com.bugtags.library.biz.LocationTracker;
import com.bugtags.library.fab.ExpandableMenu;
import com.bugtags.library.fab.FabController;
import com.bugtags.library.issue.log.LogRecorder;
import com.bugtags.library.rest.LoginApi;
import com.bugtags.library.rest.StatInitApi;
import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.PreferencesHelper;

import com.bugtags.library.BugtagsOptions;
import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.biz.ImageUrls;

import java.util.UUID;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import stub.BugtagsHost;
import stub.BugtagsServer;

/** Bugtags start, the server's settings, invocation, the floating button, FabHost, login, location and language. */
@RunWith(RobolectricTestRunner.class)
public class BugtagsStartAndButtonTest {

    /** The button's animations (nineoldandroids keeps them per thread) end with the test, as with the app's process. */
    @After
    public void endAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    /**
     * The tests read back what this server recorded for an app: its session count, the last
     * request body (lastDraft) and the last request headers.
     */
    private final BugtagsServer server = BugtagsServer.start();
    /**
     * Used to open screens, reach the button's views by name, feed touches, and wait in run and
     * until.
     */
    private final BugtagsHost host = new BugtagsHost();

    /** A fresh app on the stand-in, started as a host app starts Bugtags, its own screen open. */
    private BugtagsServer.App start(boolean anon, BugtagsOptions options) {
        // A random key keeps each call's app apart, so its session count covers only this test's
        // starts.
        BugtagsServer.App app = server.app("key-" + UUID.randomUUID());
        // The tests below rely on anon: with false and no login, the report item leads to the
        // settings login instead of publishing.
        app.anon = anon;
        app.members.put("m1", "张三");
        Bugtags.setApplication(host.app());
        Bugtags.start(app.key, host.app().getPackageName(), ImageUrls.Environment.PRODUCTION, options);
        return app;
    }

    @Test
    public void startAsksTheServerAndItsCachedSettingsApplyAtTheNextStart() {
        BugtagsServer.App app = start(true, new BugtagsOptions.Builder().build());
        // The first init must have been answered and the SDK ready; the request body carries the
        // host's package name.
        host.until(() -> app.sessions == 1 && Bugtags.isSdkReady());
        assertEquals(host.app().getPackageName(), app.lastDraft.get("package").getAsString());
        assertEquals(app.key, Bugtags.getAppKey());

        // With anon turned off on the server, a second start is still ready at once from the
        // settings cached by the first answer. Readiness turns false only after session 2 brings
        // the refusal.
        app.anon = false;
        Bugtags.start(app.key, host.app().getPackageName(), ImageUrls.Environment.PRODUCTION, new BugtagsOptions.Builder().build());
        assertTrue("the cached answer applies at once", Bugtags.isSdkReady());
        host.until(() -> app.sessions == 2 && !Bugtags.isSdkReady());
    }

    @Test
    public void anAppKeyTheServerRefusesLeavesTheSdkNotReady() {
        BugtagsServer.App known = start(true, new BugtagsOptions.Builder().build());
        host.until(() -> known.sessions == 1 && Bugtags.isSdkReady());
        // Clearing preferences drops the settings cached by the known app, so the refused key
        // cannot be made ready from them.
        PreferencesHelper.edit(host.app()).clear().commit();
        Bugtags.start("no-such-key", host.app().getPackageName(), ImageUrls.Environment.PRODUCTION, new BugtagsOptions.Builder().build());
        // Gives the refused init request time to come back before checking that nothing became
        // ready.
        host.run(1000);
        assertFalse(Bugtags.isSdkReady());
        assertNull(StatInitApi.getStatInit());
    }

    @Test
    public void withoutAnonymousReportsAndNoLoginTheReportItemOpensTheSettings() {
        // With anon false and no one logged in, picking the first menu item opens BugtagsActivity
        // on its login settings and does not enter publish mode.
        start(false, new BugtagsOptions.Builder().build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        // The button sits in a service's window, so both the service and the shown action view are
        // awaited before any tap.
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")));
        host.tapButton();
        ((ExpandableMenu) host.fabView("menu")).getItemView(0).performClick();
        host.until(() -> host.activity() instanceof BugtagsActivity);
        assertTrue(host.activity().findViewById(R.id.btg_settings_login).isShown());
        assertFalse(((FabController) host.fab()).isPublishMode());
    }

    /**
     * A bare activity used as the host app's own screen, over which the button appears.
     */
    public static class Screen extends Activity {
    }

    @Test
    public void invocationEventTwoShowsTheButtonOverTheAppsScreen() {
        start(true, new BugtagsOptions.Builder().build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")));
        // 暂时收起的按钮恢复时照旧显示
        FabController fab = (FabController) host.fab();
        // Suspending hides the action view; resuming must bring it back rather than leave it
        // hidden.
        fab.suspend();
        assertFalse(BugtagsHost.shown(host.fabView("actionView")));
        fab.resume();
        assertTrue(BugtagsHost.shown(host.fabView("actionView")));
    }

    @Test
    public void invocationEventOneOpensTheMenuOnAShake() {
        SensorManager sensors = (SensorManager) host.app().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added before start, so the SDK finds one when it sets up shake
        // detection.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(true, new BugtagsOptions.Builder().build());
        Bugtags.startInvocationEvent(1, true);
        host.open(Screen.class);
        host.until(() -> host.service() != null);
        // With event 1 the button stays hidden after the service is up and 300 ms have passed.
        host.run(300);
        assertFalse(BugtagsHost.shown(host.fabView("actionView")));
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Twelve readings of 20 on every axis, timestamped 50,000,000 ns apart, cover 0 to 550 ms.
        // After them, both the button and its menu must be shown.
        for (int i = 0; i < 12; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 20, 20})
                    .setTimestamp(i * 50000000L).build());
        }
        assertTrue(BugtagsHost.shown(host.fabView("actionView")));
        assertTrue(BugtagsHost.shown(host.fabView("menu")));
    }

    @Test
    public void invocationEventNinetyNineIsOneReportThenThePreviousEventAgain() {
        start(true, new BugtagsOptions.Builder().build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")));
        // Event 99 turns on publish mode: the button and the two items change their descriptions,
        // and the second item stops being the CircleImageView avatar.
        Bugtags.startInvocationEvent(99, false);
        FabController fab = (FabController) host.fab();
        ExpandableMenu menu = (ExpandableMenu) host.fabView("menu");
        host.until(() -> fab.isPublishMode() && !(menu.getItemView(1) instanceof CircleImageView));
        assertEquals("发布", host.fabView("actionView").findViewById(R.id.fabButton).getContentDescription());
        assertEquals("确定", menu.getItemView(0).getContentDescription());
        assertEquals("取消", menu.getItemView(1).getContentDescription());
        // In publish mode the button is hidden until a screen is opened again.
        assertFalse(BugtagsHost.shown(host.fabView("actionView")));
        host.open(Screen.class);
        host.until(() -> BugtagsHost.shown(host.fabView("actionView")));
        host.tapButton();
        // Cancel, the second item, ends publish mode; the avatar item returns and the button stays
        // shown as under event 2.
        menu.getItemView(1).performClick();
        host.until(() -> !fab.isPublishMode() && menu.getItemView(1) instanceof CircleImageView
                && BugtagsHost.shown(host.fabView("actionView")));
    }

    @Test
    public void theButtonOpensItsMenuAndSnapsToTheNearerEdgeWhereItStays() {
        start(true, new BugtagsOptions.Builder().build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")));
        host.tapButton();
        ExpandableMenu menu = (ExpandableMenu) host.fabView("menu");
        assertTrue(BugtagsHost.shown(menu));
        assertTrue(menu.getItemView(1) instanceof CircleImageView);
        // the buttons show by their images alone: each writes its word
        assertEquals("反馈", host.fabView("actionView").findViewById(R.id.fabButton).getContentDescription());
        assertEquals("报告", menu.getItemView(0).getContentDescription());
        assertEquals("账号", menu.getItemView(1).getContentDescription());
        // The close trigger in the background view closes the menu, and 300 ms covers its closing.
        host.fabView("backgroundView").findViewById(R.id.closeTrigger).performClick();
        host.run(300);
        assertFalse(BugtagsHost.shown(menu));

        View button = host.fabView("actionView");
        // The press starts 10 pixels into the button at its current x, and the drag ends at (60,
        // 200).
        int x = ((WindowManager.LayoutParams) button.getLayoutParams()).x;
        BugtagsHost.touch(button, MotionEvent.ACTION_DOWN, x + 10, 10);
        BugtagsHost.touch(button, MotionEvent.ACTION_MOVE, 60, 200);
        BugtagsHost.touch(button, MotionEvent.ACTION_UP, 60, 200);
        host.run(800);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        // After 800 ms of settling, the button's x is the negative btg_fab_action_offset at the
        // left edge. Its y is 190, which matches the drop point 200 less the 10 at which the press
        // began.
        int edge = -host.app().getResources().getDimensionPixelOffset(R.dimen.btg_fab_action_offset);
        assertEquals(edge, params.x);
        assertEquals(190, params.y);
        // The snapped x is also stored in the preferences under this key.
        assertEquals(edge, PreferencesHelper.getPreferences(host.app()).getInt("x-com.bugtags.library-button_pos_x", 0));
        assertFalse("a drag is no tap", BugtagsHost.shown(menu));
    }

    @Test
    public void fabHostHidesTheButtonOnTheSdksScreensAndItsDialogClearsTheLogs() {
        // trackingConsoleLog makes LogRecorder collect output, so its dump is not empty once the
        // SDK has run.
        start(true, new BugtagsOptions.Builder().trackingConsoleLog(true).build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")));
        assertTrue(LogRecorder.dump().length() > 0);
        host.tapButton();
        ExpandableMenu menu = (ExpandableMenu) host.fabView("menu");
        // A long press on the first item brings a dialog; its positive button clears the recorded
        // log, so the SDK's own token line is gone afterwards.
        menu.getItemView(0).performLongClick();
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertFalse(LogRecorder.dump().contains("Try load access_token"));

        // The second item opens BugtagsActivity, and the button is hidden while it shows; going
        // back to Screen shows the button again.
        menu.getItemView(1).performClick();
        host.until(() -> host.activity() instanceof BugtagsActivity && !BugtagsHost.shown(host.fabView("actionView")));
        host.activity().onBackPressed();
        host.until(() -> host.activity() instanceof Screen && BugtagsHost.shown(host.fabView("actionView")));
    }

    @Test
    public void loginFromTheSettingsScreenAndItsCachedAnswerAtTheNextStart() {
        String email = UUID.randomUUID() + "@example.com";
        server.addUser(email, "secret", "测试员");
        BugtagsServer.App app = start(false, new BugtagsOptions.Builder().build());
        Bugtags.startInvocationEvent(2, true);
        host.open(Screen.class);
        // Waiting for session 1 means init has been answered before the login starts.
        host.until(() -> host.service() != null && BugtagsHost.shown(host.fabView("actionView")) && app.sessions == 1);
        host.tapButton();
        ((ExpandableMenu) host.fabView("menu")).getItemView(1).performClick();
        host.until(() -> host.activity() instanceof BugtagsActivity);
        Activity settings = host.activity();
        ((EditText) settings.findViewById(R.id.btg_settings_email)).setText(email);
        ((EditText) settings.findViewById(R.id.btg_settings_password)).setText("wrong");
        settings.findViewById(R.id.btg_settings_login).performClick();
        host.until(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) settings.findViewById(R.id.btg_settings_password)).setText("secret");
        settings.findViewById(R.id.btg_settings_login).performClick();
        // A correct login closes the settings, back to Screen, with a non-empty access token.
        host.until(() -> host.activity() instanceof Screen);
        assertFalse(Bugtags.getAccessToken().isEmpty());
        // The second item becomes a CircleImageView whose drawable turns into a loaded
        // BitmapDrawable.
        CircleImageView avatar = (CircleImageView) ((ExpandableMenu) host.fabView("menu")).getItemView(1);
        host.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertNull("no word over the user's avatar", avatar.getContentDescription());

        // With the tracker's user cleared, a new start restores the user at once from the cached
        // login, before session 2 is answered.
        LocationTracker.getInstance().setUser(null);
        Bugtags.start(app.key, host.app().getPackageName(), ImageUrls.Environment.PRODUCTION, new BugtagsOptions.Builder().build());
        assertEquals("测试员", LocationTracker.getInstance().getUser().getString("name"));
        host.until(() -> app.sessions == 2);
        // The second init request carries the token in its access-token header.
        assertEquals(Bugtags.getAccessToken(), app.lastHeaders.get("access-token"));

        // the settings screen shows the user; logging out forgets the token and the cached login
        host.tapButton();
        ((ExpandableMenu) host.fabView("menu")).getItemView(1).performClick();
        host.until(() -> host.activity() instanceof BugtagsActivity);
        TextView user = (TextView) host.activity().findViewById(R.id.btg_settings_user);
        assertEquals("测试员 <" + email + ">", user.getText().toString());
        host.activity().findViewById(R.id.btg_settings_logout).performClick();
        host.until(() -> host.activity() instanceof Screen);
        // After logout the token reads as an empty string and the cached login as null.
        assertEquals("", Bugtags.getAccessToken());
        assertNull(LoginApi.getLoginInfo());
    }

    @Test
    public void theDraftCarriesTheLocationAndALanguageChangeReachesTheHeaders() {
        LocationManager locations = (LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and given a fix before start, so trackingLocation can
        // place it in the first request body.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(locations).simulateLocation(here);
        BugtagsServer.App app = start(true, new BugtagsOptions.Builder().trackingLocation(true).build());
        host.until(() -> app.sessions == 1);
        // A 1e-9 tolerance means the coordinates must come through unchanged.
        assertEquals(31.23, app.lastDraft.get("latitude").getAsDouble(), 1e-9);
        assertEquals(121.47, app.lastDraft.get("longitude").getAsDouble(), 1e-9);

        Bugtags.setLanguage("fr_FR");
        // requestInit sends a fresh init request, whose lang header must carry the language just
        // set.
        BugtagsInitializer.getInstance().requestInit();
        host.until(() -> app.sessions == 2);
        assertEquals("fr_FR", app.lastHeaders.get("lang"));
    }
}
