package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.PASSWORD;
import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.activity.friend.NewFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.SearchFriendActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Friends: search, a request sent and accepted, friend info, delete. */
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
        click(search, R.id.rightTV);
        assertEquals("请输入点点号/手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, items(search.findViewById(R.id.listView)));

        ((EditText) search.findViewById(R.id.search_bar)).setText(other.getLoginId());
        click(search, R.id.rightTV);
        ListView list = (ListView) search.findViewById(R.id.listView);
        Net.until(() -> items(list) == 1);
        shadowOf(list).performItemClick(0);
        assertEquals(other.getUserId(), shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aRequestSentByOneUserIsAcceptedByTheOther() {
        User b = newUser();
        User a = newUser();
        Activity info = open(FriendInfoActivity.class, extras("id", b.getUserId()));
        Net.until(() -> info.findViewById(R.id.rootLL).isShown());
        assertEquals(b.getNickname(), text(info, R.id.nameTV));
        assertTrue(info.findViewById(R.id.strangerTV).isShown());
        click(info, R.id.addBtn);
        Net.until(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));

        Screens.logIn(b.getLoginId(), PASSWORD);
        Activity requests = open(NewFriendActivity.class, extras());
        ListView list = (ListView) requests.findViewById(R.id.listView);
        Net.until(() -> items(list) == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(a.getNickname(), text(row.findViewById(R.id.nameTV)));
        click(row.findViewById(R.id.agreeBtn));
        Net.until(() -> "已接受".equals(text(row.findViewById(R.id.statusTV))));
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
        Net.<JsonElement>call(l -> net.processRequestFriend(b.getUserId(), a.getUserId(), "1", l));

        Activity info = open(FriendInfoActivity.class, extras("id", a.getUserId()));
        Net.until(() -> info.findViewById(R.id.blackBtn).isShown());
        click(info, R.id.blackBtn);
        Net.until(() -> info.findViewById(R.id.addBtn).isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertFalse(server.store().areFriends(a.getUserId(), b.getUserId()));
        }
    }
}
