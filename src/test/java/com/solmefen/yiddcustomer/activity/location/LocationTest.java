/*
 * Runs the location features end to end through Phone and the stub server: the nearby store list
 * and a store's map, posting a topic with a photo, choosing a group's place, and sending and
 * viewing a location message in chat. It also covers a map position with no places around it. The
 * phone's position comes from the ydd.location system property, written as latitude and longitude
 * joined by a comma. setUp saves that property and tearDown restores it, clears the gallery's
 * photo list and clears Cache. lat and lng parse the property, so asserts compare against whatever
 * position is in force. clickRow and withText find a view by its exact text and click the list row
 * that holds it.
 */
package com.solmefen.yiddcustomer.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.Screens;
import com.solmefen.yiddcustomer.activity.group.CreateGroupActivity;
import com.solmefen.yiddcustomer.activity.nearby.StoreActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.utils.MD5;

import cn.finalteam.galleryfinal.GalleryFinal;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.Phone;
import stub.Store;
import stub.StubServer;

/** The jobs that need the phone's position, run as a user runs them; the position is the host's setting. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private StubServer server;
    private String position;
    private Phone phone;

    @Before
    public void setUp() {
        server = Net.server();
        // Saved so that tests which set their own position do not change it for later tests.
        position = System.getProperty("ydd.location");
        Cache.clear();
    }

    @After
    public void tearDown() {
        Phone.closeAll();
        System.setProperty("ydd.location", position);
        // Clears the photo list a test hands to GalleryFinal, so the next test's gallery starts
        // without it.
        GalleryFinal.setDevicePhotosForTest(null);
        Cache.clear();
    }

    /** 演示用户（健康小达人，10001）已登录，打开应用到主界面 */
    private void startLoggedIn() {
        // A cached login plus a last version lets launch go straight to the main screen as this
        // user.
        Cache.setUserId("10001");
        Cache.setLoginId("13800000001");
        Cache.setPassword(MD5.md5("123456"));
        Cache.setLastVersion(11878);
        phone = new Phone();
        phone.start();
    }

    private double lat() {
        // The first part of the comma-separated property is the latitude, the second the
        // longitude.
        return Double.parseDouble(System.getProperty("ydd.location").split(",")[0]);
    }

    private double lng() {
        return Double.parseDouble(System.getProperty("ydd.location").split(",")[1]);
    }

    @Test
    public void nearbyStoresAreListedNearestFirstWithDistancesAndOneOpensOnItsMap() {
        // Set before the Phone starts, so the whole run uses this position.
        System.setProperty("ydd.location", "30.2745,120.1645"); // 武林广场旁
        phone = new Phone();
        // Only the last version is set: browsing nearby stores needs no login here.
        Cache.setLastVersion(11878);
        phone.start();
        phone.tap("nearby_rb");
        phone.tap("distanceTV"); // 翻到“药店”页
        List<String> texts = phone.texts();
        int wulin = texts.indexOf("益点点大药房（武林店）");
        int wensan = texts.indexOf("益点点大药房（文三路店）");
        assertTrue(texts.toString(), wulin >= 0 && wensan > wulin);
        // The distance text sits two entries after the store's name in the flattened text list;
        // the nearer store shows whole metres, the farther one kilometres with one decimal.
        assertTrue(texts.get(wulin + 2), texts.get(wulin + 2).matches("\\d+m"));
        assertTrue(texts.get(wensan + 2), texts.get(wensan + 2).matches("\\d\\.\\dkm"));
        assertFalse(texts.contains("益点点大药房（滨江店）")); // 5 公里外

        // Clicks the row that holds the name, not the text alone, so the list's item click handler
        // runs.
        clickRow(withText(phone.activity().getWindow().getDecorView(), "益点点大药房（武林店）"));
        assertTrue(phone.screens().toString(), phone.activity() instanceof StoreActivity);
        CameraPosition camera = ((MapView) phone.activity().findViewById(R.id.mapView)).getMap().getCameraPosition();
        assertTrue(camera.zoom > 16); // 地图移到店上，放大（店的坐标转为高德坐标）
        // The expected target is in map coordinates, allowing 0.0005 degrees either way.
        assertEquals(30.2740, camera.target.latitude, 0.0005);
        assertEquals(120.1650, camera.target.longitude, 0.0005);
    }

    @Test
    public void aTopicWithAPhotoIsPostedAtThePhonesPosition() throws Exception {
        System.setProperty("ydd.location", "30.2575,120.1645"); // 湖滨
        // A 4x4 PNG written to a temp file gives the gallery a real path to return.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Makes the gallery list only this photo, so picking one returns it.
        GalleryFinal.setDevicePhotosForTest(Collections.singletonList(photo.getPath()));
        startLoggedIn();
        phone.tap("nearby_rb");
        phone.tap("submmit_topic_ll");
        // Taps add_btn when it is shown, otherwise empty_add_btn.
        phone.tap(phone.activity().findViewById(R.id.add_btn).isShown() ? "add_btn" : "empty_add_btn");
        ((EditText) phone.activity().findViewById(R.id.topic_title_et)).setText("湖边散步");
        ((EditText) phone.activity().findViewById(R.id.topic_content_et)).setText("饭后散步半小时，血压平稳多了");
        phone.tap("select_photo_iv"); // 图库替身交出照片；裁剪没有应用应答，上传原图
        phone.tap("rightTV");
        // Polling is needed because the success toast appears only after that upload; an immediate
        // check could run before it.
        Net.until(() -> "发表话题成功".equals(phone.toast())); // 照片在后台线程上传
        phone.follow();
        JsonObject topic = null;
        // The topic list is searched and edited under the store's lock, the same object the server
        // works on.
        synchronized (server.store()) {
            for (JsonObject t : server.store().topics) {
                // If several topics share this subject, the last one in the list is kept.
                if ("湖边散步".equals(Store.str(t, "subject"))) {
                    topic = t;
                }
            }
            // Takes the posted topic out of the shared store so later tests do not see it.
            server.store().topics.remove(topic);
        }
        assertNotNull(phone.screens() + " " + phone.toast(), topic);
        // The topic carries the phone's position to within 1e-6 degrees.
        assertEquals(lat(), Double.parseDouble(Store.str(topic, "lat")), 1e-6);
        assertEquals(lng(), Double.parseDouble(Store.str(topic, "lng")), 1e-6);
        assertFalse(Store.str(topic, "image").isEmpty());
    }

    @Test
    public void aGroupsPlaceIsChosenFromThePlacesAroundOrTypedIn() {
        startLoggedIn();
        phone.tap("message_rb");
        phone.tap("right_ib");
        phone.tap("newGroupLL");
        phone.tap("group_location_ll");
        ListView places = (ListView) phone.activity().findViewById(R.id.poi_list_view);
        // Position 1 is the place expected to fill the group's location field checked below.
        places.performItemClick(places.getChildAt(1), 1, 1); // 周边最近的地点
        phone.follow();
        assertTrue(phone.activity() instanceof CreateGroupActivity);
        assertEquals("文三路与学院路交叉口", Screens.text(phone.activity(), R.id.group_location_tv));

        phone.tap("group_location_ll");
        phone.tap("manual_input_ll");
        // The manual entry dialog is the most recently shown one.
        Dialog input = ShadowDialog.getLatestDialog();
        // Saving with an empty field only shows a prompt, and the dialog stays open for the second
        // try.
        input.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入地址信息", phone.toast());
        ((EditText) input.findViewById(R.id.location_et)).setText("文三路学院路口东北角");
        input.findViewById(R.id.save_btn).performClick();
        phone.follow();
        assertTrue(phone.activity() instanceof CreateGroupActivity);
        assertEquals("文三路学院路口东北角", Screens.text(phone.activity(), R.id.group_location_tv));
    }

    @Test
    public void sharingMyLocationSendsItIntoTheConversation() {
        startLoggedIn();
        // Opens the group chat directly through the IM kit rather than through the message
        // screens.
        RongIM.getInstance().startGroupChat(phone.activity(), "2001", "高血压病友群");
        phone.follow();
        // The button labelled with the location text is found by its exact text and clicked.
        withText(phone.activity().getWindow().getDecorView(), "位置").performClick();
        phone.follow();
        assertTrue(phone.activity() instanceof ShareLocationActivity);
        RongIMClient im = RongIMClient.getInstance();
        // Counts the group's messages first, as the conversation may already hold some.
        int before = im.getLatestMessages(Conversation.ConversationType.GROUP, "2001", 1000).size();
        // 用户等地图移到我的位置、查到地址后再发送
        AMap map = ((MapView) phone.activity().findViewById(R.id.mapView)).getMap();
        // Waits until the map centre reaches the phone's latitude within 1e-4, since sending sends
        // the centre.
        Net.until(() -> Math.abs(map.getCameraPosition().target.latitude - lat()) < 1e-4);
        phone.follow();
        phone.tap("rightTV"); // 发送：地图中心（我的位置）
        List<Message> messages = im.getLatestMessages(Conversation.ConversationType.GROUP, "2001", 1000);
        assertEquals(before + 1, messages.size());
        // getLatestMessages puts the newest message at index 0.
        LocationMessage sent = (LocationMessage) messages.get(0).getContent();
        assertEquals(lat(), sent.getLat(), 1e-4);
        assertEquals(lng(), sent.getLng(), 1e-4);
    }

    @Test
    public void aSharedLocationIsWatchedBesideMine() {
        // Logs in as another account first, so the location message reaches user 10001 from that
        // account.
        Screens.logIn("13800000004", "user10004");
        LatLng hers = new LatLng(30.2740, 120.1650);
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10001",
                LocationMessage.obtain(hers.latitude, hers.longitude, "益点点大药房（武林店）", null), null);
        // Clears the sender's session before the receiving user starts.
        Cache.clear();
        startLoggedIn();
        RongIM.getInstance().startPrivateChat(phone.activity(), "10004", "张阿姨");
        phone.follow();
        // The chat row shows the place name and the coordinates to six decimals; Locale.US keeps
        // the decimal point a dot so the text matches.
        clickRow(withText(phone.activity().getWindow().getDecorView(), String.format(Locale.US,
                "[位置] 益点点大药房（武林店）\n%.6f, %.6f", hers.latitude, hers.longitude)));
        // The map first centres on the shared position; the location button then moves it to the
        // phone's own.
        assertTrue(phone.activity() instanceof ObserShareLocationActivity);
        AMap map = ((MapView) phone.activity().findViewById(R.id.mapView)).getMap();
        assertEquals(hers.latitude, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(hers.longitude, map.getCameraPosition().target.longitude, 1e-4);
        phone.tap("locationButton"); // 回到我的位置
        assertEquals(lat(), map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(lng(), map.getCameraPosition().target.longitude, 1e-4);
    }

    /** 地图拖到附近没有地点的地方：提示查不到，加载框关上；关掉发送位置页，它不再收定位广播 */
    @Test
    public void aPlaceWithNoAddressClosesTheLoadingDialogAndTheShareScreenLeavesNoReceiver() {
        startLoggedIn();
        phone.tap("message_rb");
        phone.tap("right_ib");
        phone.tap("newGroupLL");
        phone.tap("group_location_ll");
        assertTrue(phone.activity() instanceof SelectLocationActivity);
        dragToNowhere();
        assertEquals("没有查到相关数据!", phone.toast());
        // No dialog owned by this screen is still showing after the empty result.
        assertFalse(loadingShown(phone.activity()));

        RongIM.getInstance().startGroupChat(phone.activity(), "2001", "高血压病友群");
        phone.follow();
        // Receivers for the LOCATED action are counted before the share screen opens and again
        // after it closes; equal counts mean the screen removed its own.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("LOCATED")).size();
        withText(phone.activity().getWindow().getDecorView(), "位置").performClick();
        phone.follow();
        assertTrue(phone.activity() instanceof ShareLocationActivity);
        dragToNowhere();
        assertEquals("没有查到相关数据!", phone.toast());
        assertFalse(loadingShown(phone.activity()));
        // Finishing the screen must release its receiver, as the count below checks.
        phone.activity().finish();
        phone.follow();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("LOCATED")).size());
    }

    /** 把地图拖到上海（替身的地点都在杭州） */
    private void dragToNowhere() {
        AMap map = ((MapView) phone.activity().findViewById(R.id.mapView)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2304, 121.4737), 16f));
        // follow lets the lookup for the new map centre finish before the toast is read.
        phone.follow();
    }

    /** 页面的加载框还开着 */
    private static boolean loadingShown(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog counts only when its context wraps this activity, so dialogs of other
            // screens are ignored.
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                return true;
            }
        }
        return false;
    }

    /** 点列表中这一行（view 是行里的一个控件） */
    private void clickRow(View view) {
        View row = view;
        // Climbs from the given view to the ListView's direct child, which is the row itself.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Position and id come from the list itself, so the click handler gets the same values a
        // real tap gives.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        phone.follow();
    }

    /**
     * Depth-first search that returns the first TextView, buttons included since they extend it,
     * whose whole text equals the given string, or null if none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
