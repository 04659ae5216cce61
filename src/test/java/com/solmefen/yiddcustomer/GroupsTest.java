/*
 * Robolectric tests that drive the group screens against an in-process stub server and then check
 * the server's store. Each test first calls Screens.newUser, and later network calls act as the
 * user made most recently, so a test that makes two users has the second one do the joining or
 * creating. Screens pass results to each other only by hand: the test peeks at the started intent,
 * opens the next activity with next, and gives that activity's result code and intent back through
 * receiveResult. All reads of server.store() happen inside a synchronized block on the store. The
 * @After method clears the fake gallery and Cache so no state carries into the next test.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.next;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solmefen.yiddcustomer.activity.group.CreateGroupActivity;
import com.solmefen.yiddcustomer.activity.group.DiseaseGroupActivity;
import com.solmefen.yiddcustomer.activity.group.GroupDetailActivity;
import com.solmefen.yiddcustomer.activity.group.GroupIntroductActivity;
import com.solmefen.yiddcustomer.activity.group.GroupMemberListActivity;
import com.solmefen.yiddcustomer.activity.group.ProductGroupActivity;
import com.solmefen.yiddcustomer.activity.group.SearchGroupActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.view.ShowBarcodeDialog;

import cn.finalteam.galleryfinal.GalleryFinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Crop;
import stub.Store;
import stub.StubServer;

/** Groups: create with a picture and invited friends, search and join, quit, the intro, members, dismiss, the two lists. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Shared stub server; its store is what every assertion about groups, files and requests
     * reads.
     */
    private final StubServer server = Net.server();
    /**
     * Singleton client, called directly to set up data such as a group without going through a
     * screen.
     */
    private final OkHttpClientManager net = OkHttpClientManager.getInstance();

    @After
    public void logOut() {
        // Drops the fake device photo list set in createAGroupWithAPictureAndInvitedFriends so
        // later gallery screens see none.
        GalleryFinal.setDevicePhotosForTest(null);
        Cache.clear();
    }

    /** 当前用户建的群（群名后加随机数，别的测试建的同名群不相干） */
    private Group newGroup(String name, int type) {
        // The nanoTime suffix keeps names unique, so a search or a Store.find by name matches only
        // this group.
        String unique = name + System.nanoTime();
        return Net.<Group>call(l -> net.createMyGroup(unique, "", "群介绍", "", "", "", type, new ArrayList<>(), l))
                .data.getResult();
    }

    /**
     * Returns null once the group is gone from the store, which is how theOwnerDismissesAGroup
     * checks a dismissal.
     */
    private JsonObject group(String gid) {
        synchronized (server.store()) {
            return server.store().group(gid);
        }
    }

    /**
     * contains compares JsonPrimitive values, so a plain uid string matches; this throws if the
     * group no longer exists.
     */
    private boolean member(String gid, String uid) {
        synchronized (server.store()) {
            return server.store().group(gid).getAsJsonArray("members").contains(new JsonPrimitive(uid));
        }
    }

    /** 把裁剪请求交给手机的裁剪程序（stub.Crop），它的应答交回页面；返回裁剪好的图片 */
    private static File answerCrop(Activity a) {
        // The page must have asked for the crop with startActivityForResult, otherwise there is no
        // entry to answer.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The Crop stub runs its whole lifecycle through setup and sets its result there; it gets
        // a copy of the page's intent.
        Activity cropper = Robolectric.buildActivity(Crop.class, new Intent(crop.intent)).setup().get();
        // Returns the cropper's code and intent to the page as if the system did it.
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The "output" Uri the page gave the cropper is where the cropped image lands; the test
        // compares these bytes with the uploaded file.
        return new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
    }

    @Test
    public void createAGroupWithAPictureAndInvitedFriends() throws IOException {
        // The friend is made first, then the creating user (uid), who becomes the acting user.
        User friend = newUser();
        String uid = newUser().getUserId();
        synchronized (server.store()) {
            // Makes the two users friends in the store so the invite screen can list the friend.
            server.store().befriend(uid, friend.getUserId());
        }
        Activity create = open(CreateGroupActivity.class, extras());
        // Submitting before any field is filled must be refused with a toast.
        click(create, R.id.rightTV);
        assertEquals("请完善群信息", ShadowToast.getTextOfLatestToast());

        // 邀请好友
        click(create, R.id.invite_ll);
        // Peeking leaves the intent queued for next but keeps a reference for receiveResult later.
        Intent asked = shadowOf(create).peekNextStartedActivity();
        Activity invite = next(create);
        ListView friends = (ListView) invite.findViewById(R.id.listView);
        // Waits for the friend list to load from the server.
        Net.until(() -> items(friends) > 0);
        for (int i = 0; i < items(friends); i++) {
            // Selects only the friend's row; if the list held other friends they stay unselected
            // and must not be invited.
            if (friend.getUserId().equals(((Friend) friends.getAdapter().getItem(i)).getFriendUserId())) {
                shadowOf(friends).performItemClick(i);
            }
        }
        click(invite, R.id.inviteTV);
        assertTrue(invite.isFinishing());
        // Hands the invite screen's result back to the create screen; the count then reads "1个"
        // for the one selected friend.
        shadowOf(create).receiveResult(asked, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        assertEquals("1个", text(create, R.id.num_tv));

        // 群的位置：选址页选中文三路公交站后的应答
        click(create, R.id.group_location_ll);
        // Answers the location picker with result code 28 and the place name plus coordinates as
        // string extras.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, 28,
                new Intent().putExtra("name", "文三路公交站").putExtra("latitude", "30.2795").putExtra("longitude", "120.1395"));

        // 群头像：从图库选一张，裁剪
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 16×16 JPEG so the picture can be decoded along the gallery and crop
            // path.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GalleryFinal.setDevicePhotosForTest(Collections.singletonList(picture.getPath()));
        click(create, R.id.select_photo_iv);
        File cropped = answerCrop(create);
        // The photo frame is shown only after a cropped picture arrives.
        assertTrue(create.findViewById(R.id.photo_fl).isShown());

        String name = "晨练群" + System.nanoTime();
        ((EditText) create.findViewById(R.id.group_nickname_et)).setText(name);
        ((EditText) create.findViewById(R.id.group_brief_et)).setText("每天早上一起锻炼");
        click(create, R.id.rightTV);
        // Creation goes over the network, so the test polls until the page finishes.
        Net.until(create::isFinishing);
        assertEquals("创建群组成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            JsonObject g = Store.find(server.store().groups, "name", name);
            String avatar = Store.str(g, "avatar");
            // The stored avatar URL ends in the file key, so the text after the last '/' indexes
            // server.store().files.
            String key = avatar.substring(avatar.lastIndexOf('/') + 1);
            // The uploaded bytes must equal the cropped file exactly, not the original picture.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.store().files.get(key));
            // The invitation is a request whose groupId is the new gid and whose toUserId is the
            // selected friend.
            JsonObject invitation = Store.find(server.store().requests, "groupId", Store.str(g, "gid"));
            assertEquals(friend.getUserId(), Store.str(invitation, "toUserId"));
            // Coordinates are stored as the same strings the picker returned.
            assertEquals("30.2795", Store.str(g, "lat"));
            assertEquals("120.1395", Store.str(g, "lng"));
        }
    }

    @Test
    public void searchJoinAndQuitAGroup() {
        // The first user owns the group; the second user, made on the next lines, searches and
        // joins it.
        newUser();
        Group g = newGroup("太极拳", 0);
        String uid = newUser().getUserId();
        Activity search = open(SearchGroupActivity.class, extras());
        click(search, R.id.rightTV);
        // An empty search is refused with a toast before any request.
        assertEquals("输入群号或者群名称进行查找", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_et)).setText(g.getName());
        click(search, R.id.rightTV);
        ListView list = (ListView) search.findViewById(R.id.listView);
        // The unique name makes exactly one result.
        Net.until(() -> items(list) == 1);
        shadowOf(list).performItemClick(0);

        Activity detail = next(search);
        // A non-member sees "加入群聊" only once the details have loaded.
        Net.until(() -> "加入群聊".equals(text(detail, R.id.group_func_btn)));
        click(detail, R.id.group_func_btn);
        // After joining, the second button offers "退出群聊", which shows that membership has taken
        // effect.
        Net.until(() -> "退出群聊".equals(text(detail, R.id.group_sub_func_btn)));
        assertTrue(member(g.getGid(), uid));

        click(detail, R.id.group_sub_func_btn);
        // Quitting closes the detail page; the store must no longer list the user.
        Net.until(detail::isFinishing);
        assertFalse(member(g.getGid(), uid));
    }

    @Test
    public void modifyTheIntroAndAnEmptyOneIsRefused() {
        newUser();
        Group g = newGroup("护心", 0);
        Activity detail = open(GroupDetailActivity.class, extras("groupId", g.getGid()));
        // "解散群组" appears only for the owner and only after loading, so this wait means the page is
        // ready.
        Net.until(() -> "解散群组".equals(text(detail, R.id.group_sub_func_btn)));
        click(detail, R.id.info_ll);
        // Each intent is kept so the matching result can be sent back to the screen that asked.
        Intent askedModify = shadowOf(detail).peekNextStartedActivity();
        Activity modify = next(detail);
        click(modify, R.id.brief_ll);
        Intent askedIntro = shadowOf(modify).peekNextStartedActivity();
        Activity intro = next(modify);
        ((EditText) intro.findViewById(R.id.introduct_et)).setText(" ");
        click(intro, R.id.rightTV);
        assertEquals("群介绍不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
        ((EditText) intro.findViewById(R.id.introduct_et)).setText("心脏健康交流");
        click(intro, R.id.rightTV);
        // The intro screen's result fills the modify screen's brief text.
        shadowOf(modify).receiveResult(askedIntro, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("心脏健康交流", text(modify, R.id.group_brief_tv));

        // Saving sends the new intro to the server; the store's "introduct" field must then hold
        // it.
        click(modify, R.id.group_func_btn);
        Net.until(modify::isFinishing);
        assertEquals("心脏健康交流", Store.str(group(g.getGid()), "introduct"));
        // The detail page gets the modify result with no data and must reload the group to show
        // the new intro.
        shadowOf(detail).receiveResult(askedModify, shadowOf(modify).getResultCode(), null);
        Net.until(() -> "心脏健康交流".equals(text(detail, R.id.group_brief_tv)));
    }

    @Test
    public void anIntroIsWrittenForAGroupThatHasNone() {
        // With an empty "introduct" extra the screen starts blank; once text is entered the save
        // button must be visible.
        Activity intro = open(GroupIntroductActivity.class, extras("introduct", ""));
        ((EditText) intro.findViewById(R.id.introduct_et)).setText("心脏健康交流");
        assertTrue(intro.findViewById(R.id.rightTV).isShown());
        click(intro, R.id.rightTV);
        // Saving returns result code 16 with the text in the "introduct" extra.
        assertEquals(16, shadowOf(intro).getResultCode());
        assertEquals("心脏健康交流", shadowOf(intro).getResultIntent().getStringExtra("introduct"));
    }

    @Test
    public void theQrCodeBeforeTheGroupLoadsShowsNothing() {
        newUser();
        // This gid is not in the store, so loading fails with the "群组不存在" toast.
        Activity detail = open(GroupDetailActivity.class, extras("groupId", "999999"));
        Net.until(() -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.qr_code_iv);
        // Tapping the QR code with no group loaded must not open a ShowBarcodeDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShowBarcodeDialog);
    }

    @Test
    public void memberListShowsTheOwnerAndTheMembers() {
        User owner = newUser();
        Group g = newGroup("家庭", 0);
        User member = newUser();
        // The second user joins the owner's group, giving two rows: the owner and one member.
        Net.<JsonElement>call(l -> net.addGroup(g.getGid(), l));
        Activity members = open(GroupMemberListActivity.class, extras("groupId", g.getGid()));
        ListView list = (ListView) members.findViewById(R.id.listView);
        Net.until(() -> items(list) == 2);
        shadowOf(list).performItemClick(0); // 群主在前
        // Each row opens a screen with that user's id in the "id" extra.
        assertEquals(owner.getUserId(), shadowOf(members).getNextStartedActivity().getStringExtra("id"));
        shadowOf(list).performItemClick(1);
        assertEquals(member.getUserId(), shadowOf(members).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void theOwnerDismissesAGroup() {
        newUser();
        Group g = newGroup("临时", 0);
        Activity detail = open(GroupDetailActivity.class, extras("groupId", g.getGid()));
        Net.until(() -> "解散群组".equals(text(detail, R.id.group_sub_func_btn)));
        click(detail, R.id.group_sub_func_btn);
        Net.until(detail::isFinishing);
        // Dismissing removes the group from the store, so group(gid) returns null.
        assertNull(group(g.getGid()));
    }

    @Test
    public void diseaseAndProductGroupsListTheirType() {
        newUser();
        // Type 2 goes in the disease list and type 1 in the product list.
        Group disease = newGroup("痛风", 2);
        Group product = newGroup("钙片", 1);
        // Each row is the screen, its list view id, the group that must appear, and the group that
        // must not.
        for (Object[] each : new Object[][]{{DiseaseGroupActivity.class, R.id.disease_group_list_view, disease, product},
                {ProductGroupActivity.class, R.id.product_group_list_view, product, disease}}) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<? extends Activity>) each[0], extras());
            ListView list = (ListView) a.findViewById((Integer) each[1]);
            Net.until(() -> items(list) > 0);
            // Stays -1 if the expected group is never found; otherwise it ends as the last
            // matching position.
            int mine = -1;
            for (int i = 0; i < items(list); i++) {
                String gid = ((Group) list.getAdapter().getItem(i)).getGid();
                assertFalse(gid.equals(((Group) each[3]).getGid()));
                mine = gid.equals(((Group) each[2]).getGid()) ? i : mine;
            }
            shadowOf(list).performItemClick(mine);
            // Tapping the row opens the group's detail with its gid in the "groupId" extra.
            assertEquals(((Group) each[2]).getGid(), shadowOf(a).getNextStartedActivity().getStringExtra("groupId"));
        }
    }
}
