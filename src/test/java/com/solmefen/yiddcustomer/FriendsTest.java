/*
 * Robolectric tests of the friend screens against the StubServer from Net.server(). Some tests go
 * through the screens; others set up requests, friendships and groups by calling
 * OkHttpClientManager through Net.call, switch users with Screens.logIn, and check relations in
 * the server's Store under its lock. The last test feeds six list adapters two items each, one
 * with a picture and one without. It checks that a row reused for the item without a picture shows
 * the default image; friend and recycle build the items and run that check.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.PASSWORD;
import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.activity.friend.InviteFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.MyFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.NewFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.SearchFriendActivity;
import com.solmefen.yiddcustomer.adapter.FriendListAdapter;
import com.solmefen.yiddcustomer.adapter.GroupMemberListAdapter;
import com.solmefen.yiddcustomer.adapter.InviteGroupMemberAdapter;
import com.solmefen.yiddcustomer.adapter.ListInviteFriendAdapter;
import com.solmefen.yiddcustomer.adapter.ListNewFriendAdapter;
import com.solmefen.yiddcustomer.adapter.StoreListAdapter;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.fragment.friend.FriendFragment;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.models.Friend;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.InviteMessage;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Friends: search, a request sent and accepted, friend info, delete, the lists and their recycled rows. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private final StubServer server = Net.server();
    private final OkHttpClientManager net = OkHttpClientManager.getInstance();

    @After
    public void logOut() {
        Cache.clear();
    }

    @Test
    public void searchFindsAUserByPhoneAndAnEmptySearchIsRefused() {
        User other = newUser();
        Activity search = open(SearchFriendActivity.class, extras());
        // Searching with an empty box is refused with a toast, and the list is left at -1 items as
        // Screens.items reports it.
        click(search, R.id.rightTV);
        assertEquals("请输入点点号/手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, items(search.findViewById(R.id.listView)));

        ((EditText) search.findViewById(R.id.search_bar)).setText(other.getLoginId());
        click(search, R.id.rightTV);
        ListView list = (ListView) search.findViewById(R.id.listView);
        Net.until(() -> items(list) == 1);
        shadowOf(list).performItemClick(0);
        // Tapping the only result starts friend info with the found user's id in the "id" extra.
        assertEquals(other.getUserId(), shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aRequestSentByOneUserIsAcceptedByTheOther() {
        User b = newUser();
        User a = newUser();
        // a, created last, is logged in and opens b's profile, where b still shows as a stranger.
        Activity info = open(FriendInfoActivity.class, extras("id", b.getUserId()));
        Net.until(() -> info.findViewById(R.id.rootLL).isShown());
        assertEquals(b.getNickname(), text(info, R.id.nameTV));
        assertTrue(info.findViewById(R.id.strangerTV).isShown());
        click(info, R.id.addBtn);
        // The toast comes only after the server replies, so wait for it.
        Net.until(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));

        Screens.logIn(b.getLoginId(), PASSWORD);
        Activity requests = open(NewFriendActivity.class, extras());
        ListView list = (ListView) requests.findViewById(R.id.listView);
        Net.until(() -> items(list) == 1);
        // The row is built once and kept: the agree click updates this same view, and its status
        // text is polled.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(a.getNickname(), text(row.findViewById(R.id.nameTV)));
        click(row.findViewById(R.id.agreeBtn));
        Net.until(() -> "已接受".equals(text(row.findViewById(R.id.statusTV))));
        // Reads the friendship from the server's store while holding the store's lock.
        synchronized (server.store()) {
            assertTrue(server.store().areFriends(a.getUserId(), b.getUserId()));
        }

        // 好友资料：是好友了，可以聊天、删除
        Activity friendInfo = open(FriendInfoActivity.class, extras("id", a.getUserId()));
        Net.until(() -> friendInfo.findViewById(R.id.rootLL).isShown());
        assertFalse(friendInfo.findViewById(R.id.addBtn).isShown());
        assertEquals("删除好友", text(friendInfo, R.id.blackBtn));
        assertEquals("聊天", text(friendInfo, R.id.helloBtn));
    }

    @Test
    public void deleteAFriend() {
        User b = newUser();
        User a = newUser();
        Net.<JsonElement>call(l -> net.requestFriend(b.getUserId(), "你好", l));
        Screens.logIn(b.getLoginId(), PASSWORD);
        // As b, processes a's request with "1"; the info screen then shows the delete button that
        // the test clicks.
        Net.<JsonElement>call(l -> net.processRequestFriend(b.getUserId(), a.getUserId(), "1", l));

        Activity info = open(FriendInfoActivity.class, extras("id", a.getUserId()));
        Net.until(() -> info.findViewById(R.id.blackBtn).isShown());
        click(info, R.id.blackBtn);
        // After the delete, the add button is shown again.
        Net.until(() -> info.findViewById(R.id.addBtn).isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertFalse(server.store().areFriends(a.getUserId(), b.getUserId()));
        }
    }

    @Test
    public void anAcceptedRequestAndInviteStayAcceptedWhenTheRowIsDrawnAgain() {
        User b = newUser();
        User a = newUser();
        Net.<JsonElement>call(l -> net.requestFriend(b.getUserId(), "你好", l));
        Net.<Group>call(l -> net.createMyGroup("邀请" + System.nanoTime(), "", "群介绍", "", "", "", 0,
                new ArrayList<>(Collections.singletonList(Integer.parseInt(b.getUserId()))), l));

        Screens.logIn(b.getLoginId(), PASSWORD);
        Activity requests = open(NewFriendActivity.class, extras());
        ListView list = (ListView) requests.findViewById(R.id.listView);
        Net.until(() -> items(list) == 2); // 好友请求、入群邀请各一
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Accepting updates the row that was clicked; waiting on its status confirms the
            // server replied.
            click(row.findViewById(R.id.agreeBtn));
            Net.until(() -> "已接受".equals(text(row.findViewById(R.id.statusTV))));
            // 滑走再滑回：重画这一行仍是已接受
            View again = list.getAdapter().getView(i, null, list);
            // A freshly built row for the same position is also accepted, so the adapter's item
            // changed, not only the clicked view.
            assertFalse(again.findViewById(R.id.agreeBtn).isShown());
            assertEquals("已接受", text(again.findViewById(R.id.statusTV)));
        }
    }

    @Test
    public void aFriendWithAnEmptyNicknameIsListed() {
        User other = newUser();
        User me = newUser();
        synchronized (server.store()) {
            // Makes the two users friends directly in the store, then blanks the friend's
            // nickname.
            server.store().befriend(me.getUserId(), other.getUserId());
            server.store().user(other.getUserId()).addProperty("nickname", "");
        }
        Activity friends = open(MyFriendActivity.class, extras());
        Activity invite = open(InviteFriendActivity.class, extras());
        for (ListView list : new ListView[]{(ListView) view(friends, FriendFragment.class, R.id.listView),
                (ListView) invite.findViewById(R.id.listView)}) {
            // Waits until the friend appears in both the friend list and the invite list.
            Net.until(() -> rowOf(list.getAdapter(), other.getUserId()) >= 0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                list.getAdapter().getView(i, null, list); // 每行都排好了字母
            }
            // A friend with an empty nickname gets the sort letter "#".
            assertEquals("#", ((Friend) list.getAdapter().getItem(rowOf(list.getAdapter(), other.getUserId()))).getSortLetters());
        }
    }

    private static int rowOf(ListAdapter adapter, String userId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Friend && userId.equals(((Friend) item).getFriendUserId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a Friend with fixed fields; in each adapter's pair the two items differ only in the
     * avatar.
     */
    private static Friend friend(String avatar) {
        Friend f = new Friend();
        f.setAvatar(avatar);
        f.setNickname("张三");
        f.setType("0");
        f.setIsClerk("0");
        f.setDistance("1.2");
        f.setLastlogin("");
        f.setLastLogin("");
        f.setSortLetters("Z");
        return f;
    }

    /** 行先显示有图的第一项（等 Glide 载入），再复用给没有图的第二项：应是布局的默认图；不是的记下适配器名 */
    private static void recycle(BaseAdapter adapter, int imageId, int defaultId, List<String> wrong) {
        View row = adapter.getView(0, null, null);
        ImageView image = (ImageView) row.findViewById(imageId);
        Net.until(() -> !(image.getDrawable() instanceof BitmapDrawable));
        // Passing the first row as convertView makes the adapter reuse it for item 1, whose
        // picture is empty, so it must reset the image.
        adapter.getView(1, row, null);
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the layout's default picture is shown.
        if (image.getContext().getDrawable(defaultId).getConstantState() != image.getDrawable().getConstantState()) {
            // Records the adapter's simple class name, so a failure lists every adapter that kept
            // the old picture.
            wrong.add(adapter.getClass().getSimpleName());
        }
    }

    @Test
    public void aRecycledRowShowsTheDefaultPictureForOneWithout() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String picture = "mipmap://" + R.mipmap.ic_friend_worker;
        List<String> wrong = new ArrayList<>();
        recycle(new FriendListAdapter(a, new ArrayList<>(Arrays.asList(friend(picture), friend("")))),
                R.id.avatarIV, R.mipmap.ic_default_head, wrong);
        recycle(new GroupMemberListAdapter(a, new ArrayList<>(Arrays.asList(friend(picture), friend("")))),
                R.id.avatarIV, R.mipmap.ic_default_head, wrong);
        recycle(new InviteGroupMemberAdapter(a, new ArrayList<>(Arrays.asList(friend(picture), friend("")))),
                R.id.avatarIV, R.mipmap.ic_default_head, wrong);
        recycle(new ListInviteFriendAdapter(a, new ArrayList<>(Arrays.asList(friend(picture), friend("")))),
                R.id.avatarIV, R.mipmap.ic_default_head, wrong);
        ArrayList<InviteMessage> requests = new ArrayList<>();
        for (String avatar : new String[]{picture, ""}) {
            InviteMessage m = new InviteMessage();
            // Both items are requests of type "0" with status "1"; only their avatars differ.
            m.setRequestType("0");
            m.setAvatar(avatar);
            m.setStatus("1");
            requests.add(m);
        }
        recycle(new ListNewFriendAdapter(a, requests), R.id.imageIV, R.mipmap.ic_default_head, wrong);
        ArrayList<Drugstore> stores = new ArrayList<>();
        for (String image : new String[]{picture, ""}) {
            Drugstore d = new Drugstore();
            d.setImage(image);
            stores.add(d);
        }
        // The store list's default picture is bg_default_small rather than the default head.
        recycle(new StoreListAdapter(a, stores), R.id.imageIV, R.mipmap.bg_default_small, wrong);
        // An empty list means every adapter showed its default picture in the reused row.
        assertEquals(Collections.emptyList(), wrong);
    }
}
