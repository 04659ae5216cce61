package com.solmefen.yiddcustomer.fragment.home;

import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.Screens;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.view.LoadMoreListView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The home tab: a screen it opens keeps its requests when the tab stops; a member's QR code opens that member. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        Cache.clear();
        Screens.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        Cache.clear();
    }

    @Test
    public void aScreenOpenedFromTheTabGetsTheAnswerThatArrivesAfterTheTabStopped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Net.until(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        view(main.get(), HomeFragment.class, R.id.card_ll).performClick(); // 优惠券
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<? extends Activity> coupons;
        synchronized (server.store()) { // the stand-in holds its answers until the tab has stopped
            coupons = Robolectric.buildActivity(classOf(opened), opened).setup();
            main.pause().stop();
        }
        LoadMoreListView list = Screens.first(coupons.get().getWindow().getDecorView(), LoadMoreListView.class);
        Net.until(() -> items(list) == 3);
        assertNotEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
