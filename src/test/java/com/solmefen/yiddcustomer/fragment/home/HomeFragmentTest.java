/*
 * Runs MainActivity and its home tab under Robolectric against the StubServer from Net, logging in
 * before each test with Cache cleared around it. One test checks that a coupon screen started from
 * the tab still fills its list after MainActivity stops. Others check that a scanned code for
 * another host is refused with a toast, and that recreating the main screen leaves exactly one
 * visible tab fragment. Another checks that the older HomeFragment follows a changed gossip
 * category on refresh. The last saves a member's QR code as a photo, scans it from the home tab,
 * and expects FriendInfoActivity to open.
 */
package com.solmefen.yiddcustomer.fragment.home;

import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.BuildConfig;
import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.Screens;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.MaterialCategoryInfo;
import com.solmefen.yiddcustomer.view.LoadMoreListView;
import com.solmefen.yiddcustomer.view.ShowBarcodeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Phone;
import stub.Store;
import stub.StubServer;

/** The home tab: a screen it opens keeps its requests when the tab stops; a member's QR code opens that member, another
 * site's code is not opened; the tabs after the main screen is recreated; the older home tab refreshing. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The tests change this server's store only while holding its lock.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        // Clearing before logIn keeps an earlier user's values from mixing with the new login.
        Cache.clear();
        Screens.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Closes every Phone a test opened and clears the login so the next test starts logged
        // out.
        Phone.closeAll();
        Cache.clear();
    }

    @Test
    public void aScreenOpenedFromTheTabGetsTheAnswerThatArrivesAfterTheTabStopped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Screens.quiet();
        // The click starts an activity; its intent is taken from the shadow and the screen is
        // built from that intent.
        view(main.get(), HomeFragment.class, R.id.card_ll).performClick(); // 优惠券
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<? extends Activity> coupons;
        synchronized (server.store()) { // the stand-in holds its answers until the tab has stopped
            coupons = Robolectric.buildActivity(Screens.classOf(opened), opened).setup();
            main.pause().stop();
        }
        LoadMoreListView list = Screens.first(coupons.get().getWindow().getDecorView(), LoadMoreListView.class);
        // The coupon list must fill to three items, and the latest toast must not be the network
        // error text.
        Net.until(() -> items(list) == 3);
        assertNotEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    /** 另一个网站的二维码（主机名只在点的位置不同）不在应用内打开 */
    @Test
    public void aCodeOfAnotherSiteIsNotOpened() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Fragment home = Screens.fragment(main.get(), HomeFragment.class);
        // The barcode result goes straight into onActivityResult with codes 10 and 10. No activity
        // may start, and the toast must say the code is wrong.
        home.onActivityResult(10, 10, new Intent().putExtra("barcode",
                "http://www-store.example/product/mobile/barcode/0123456789ABCDE"));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());
    }

    /** 重建（旋转、进程被回收）后只显示选中的标签页 */
    @Test
    public void aRecreatedMainScreenShowsOnlyTheChosenTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((RadioButton) main.get().findViewById(R.id.knowledge_rb)).setChecked(true);
        Screens.quiet();
        main.recreate();
        Screens.quiet();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Only fragments in the content frame that are not hidden are counted; null entries in
            // the fragment list are skipped.
            if (f != null && f.getId() == R.id.main_content_fl && !f.isHidden()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof KnowledgeFragment);
    }

    /** 旧版首页：视图重建（切走再切回）后下拉刷新，流言终结者跟着服务器换了栏目 */
    @Test
    public void theOlderHomeTabRefreshesAfterItsViewIsRecreated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fm = main.get().getSupportFragmentManager();
        // The older HomeFragment, from another package, is added by hand into the content frame.
        com.solmefen.yiddcustomer.fragment.HomeFragment older = new com.solmefen.yiddcustomer.fragment.HomeFragment();
        fm.beginTransaction().add(R.id.main_content_fl, older).commit();
        fm.executePendingTransactions();
        View gossip = older.getView().findViewById(R.id.gossip_ll);
        // The gossip row gets a click listener only once its categories have loaded.
        Net.until(gossip::hasOnClickListeners);
        // Detach then attach runs the fragment's view teardown and creation again before the
        // refresh.
        fm.beginTransaction().detach(older).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(older).commit();
        fm.executePendingTransactions();
        JsonObject was;
        JsonObject now;
        // Under the store lock, the gossip flag moves from its current category to the one with id
        // 3. The finally block moves it back so the store is left unchanged.
        synchronized (server.store()) {
            was = Store.find(server.store().categories, "gossip", "true");
            now = Store.find(server.store().categories, "materialCategoryId", "3");
            was.remove("gossip");
            now.addProperty("gossip", true);
        }
        try {
            older.onRefresh();
            // The click is repeated until the started intent carries category 3, since the
            // refreshed categories arrive asynchronously.
            Net.until(() -> {
                gossip.performClick();
                Intent list = shadowOf(main.get()).getNextStartedActivity();
                return list != null && "3".equals(((MaterialCategoryInfo) list.getSerializableExtra("MaterialCategoryInfo"))
                        .getMaterialCategoryId());
            });
        } finally {
            synchronized (server.store()) {
                now.remove("gossip");
                was.addProperty("gossip", true);
            }
        }
    }

    @Test
    public void aMembersQrCodeScannedFromTheHomeTabOpensThatMember() throws IOException {
        // Setting the current version code as the last version keeps the guide from showing at
        // start.
        Cache.setLastVersion(BuildConfig.VERSION_CODE); // the guide was seen
        Phone phone = new Phone();
        phone.start();
        phone.tap("personal_rb");
        phone.tap("personalLL");
        phone.tap("qrcodeLL"); // 我的二维码, the id 10001 holds a 0
        Dialog shown = null;
        // The last ShowBarcodeDialog among the shown dialogs is the one used.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown = dialog instanceof ShowBarcodeDialog ? dialog : shown;
        }
        ImageView image = (ImageView) shown.findViewById(R.id.barcode_img);
        Net.until(() -> image.getDrawable() != null); // drawn by an AsyncTask
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The QR bitmap is saved as a PNG in the cache directory so the scanner can pick it up as
        // a device photo.
        File photo = new File(phone.activity().getCacheDir(), "member-qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shown.dismiss();
        // GalleryFinal is given this file as the only device photo, and the finally block resets
        // it whatever the scan does.
        GalleryFinal.setDevicePhotosForTest(Collections.singletonList(photo.getPath()));
        try {
            phone.activity().finish();
            phone.follow();
            phone.tap("home_rb");
            phone.tap("right_ib"); // 扫一扫
        } finally {
            GalleryFinal.setDevicePhotosForTest(null);
        }
        // On failure, the message lists the screens visited; the scan must end on
        // FriendInfoActivity with id 10001.
        assertTrue(phone.screens().toString(), phone.activity() instanceof FriendInfoActivity);
        assertEquals("10001", phone.activity().getIntent().getStringExtra("id"));
    }
}
