/*
 * Robolectric tests for the nearby features: a topic's likes, comments and replies, the user's own
 * topics, the stores tab, and an activity's sign-up with an address. Setup data is made straight
 * through the OkHttpClientManager singleton (topics, addresses) against the stub server, while the
 * flows under test go through the screens, polled with Net.until. Results between screens are
 * passed by hand with receiveResult, or by reopening a kept intent, and comment results are
 * checked in server.store() under its lock.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.next;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.nearby.MyTopicActivity;
import com.solmefen.yiddcustomer.activity.nearby.TopicDetailActivity;
import com.solmefen.yiddcustomer.activity.sign.MySignUpActivity;
import com.solmefen.yiddcustomer.activity.sign.SignUpActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.fragment.home.NearByFragment;
import com.solmefen.yiddcustomer.fragment.near.StoreFragment;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.Drugstore;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;



import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Store;
import stub.StubServer;

/** Nearby: a topic's likes, comments and replies, my topics, the stores list, an activity's sign-up. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    private final StubServer server = Net.server();
    /**
     * Used directly to make topics and addresses for the user made by Screens.newUser.
     */
    private final OkHttpClientManager net = OkHttpClientManager.getInstance();

    @After
    public void logOut() {
        // Clears cached state after each test so the next test's user starts fresh.
        Cache.clear();
    }

    private String newTopic(String subject) {
        // AddTopic answers with the new topic's id as a string.
        return Net.<String>call(l -> net.AddTopic(subject, "内容", "", 0, 0, l)).data.getResult();
    }

    /** 服务器上这个话题的评论 */
    private List<String> comments(String topicId) {
        // Comments come back in the store's order, so the reply made later is the second entry.
        synchronized (server.store()) {
            List<String> list = new ArrayList<>();
            for (JsonObject c : server.store().comments) {
                if (topicId.equals(Store.str(c, "topicId"))) {
                    list.add(Store.str(c, "content"));
                }
            }
            return list;
        }
    }

    @Test
    public void topicDetailLikesCommentsAndReplies() {
        Screens.newUser();
        String topicId = newTopic("饭后散步有用吗");
        Activity detail = open(TopicDetailActivity.class, extras("topicId", topicId));
        ListView list = (ListView) detail.findViewById(R.id.comment_list_view);
        // Waits until the loaded comment list reports zero rows for the new topic.
        Net.until(() -> items(list) == 0);
        assertEquals("饭后散步有用吗", text(detail, R.id.topic_title_tv));

        click(detail, R.id.thumbup_ll);
        // The like count must show 1 once the server has answered.
        Net.until(() -> "1".equals(text(detail, R.id.like_count_tv)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // 写评论：空的不发，写了的发出并回到话题，评论列表刷新
        click(detail, R.id.write_comment_rl);
        // Kept so the write screen's result can be sent back to the topic page later.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity write = next(detail);
        click(write, R.id.rightTV);
        // Lets pending work finish, so that any toast from the empty submission would already be
        // showing.
        Screens.quiet();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast()); // 空的不发，也就没有服务器的回答
        ((EditText) write.findViewById(R.id.comment_content_et)).setText("多走走挺好");
        click(write, R.id.rightTV);
        Net.until(write::isFinishing);
        // The returned result code makes the topic page reload its comments; the data intent is
        // not needed.
        shadowOf(detail).receiveResult(asked, shadowOf(write).getResultCode(), null);
        Net.until(() -> items(list) == 1);

        // 回复这条评论
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        // Tapping the comment area of a row opens the reply screen for that comment.
        click(row.findViewById(R.id.comment_ll));
        Activity reply = next(detail);
        ((EditText) reply.findViewById(R.id.comment_content_et)).setText("同意");
        click(reply, R.id.rightTV);
        Net.until(reply::isFinishing);
        List<String> comments = comments(topicId);
        assertEquals(2, comments.size());
        // A reply is stored as a new comment that starts with "回复@" and ends with "：同意".
        assertTrue(comments.get(1), comments.get(1).startsWith("回复@") && comments.get(1).endsWith("：同意"));
    }

    @Test
    public void myTopicsListsTheUsersTopicsAndOpensOne() {
        Screens.newUser();
        String topicId = newTopic("我的第一个话题");
        Activity mine = open(MyTopicActivity.class, extras());
        ListView list = (ListView) mine.findViewById(R.id.listView);
        // Waits for exactly one row, the topic just made by this user.
        Net.until(() -> items(list) == 1);
        shadowOf(list).performItemClick(0);
        // Opening a row passes the topic's id in the "topicId" extra.
        assertEquals(topicId, shadowOf(mine).getNextStartedActivity().getStringExtra("topicId"));
    }

    @Test
    public void storesListOpensAStore() {
        Activity main = open(MainActivity.class, extras());
        ((RadioButton) main.findViewById(R.id.nearby_rb)).setChecked(true);
        // Idling lets the nearby fragment attach before its pager is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) view(main, NearByFragment.class, R.id.viewPager)).setCurrentItem(2);
        // The store list loads only after the "LOCATED" broadcast, so the test sends it by hand.
        main.sendBroadcast(new Intent("LOCATED")); // 应用定位后发的广播
        ListView list = (ListView) view(main, StoreFragment.class, R.id.listView);
        // More than one row is needed because the test taps position 1.
        Net.until(() -> items(list) > 1);
        shadowOf(list).performItemClick(1);
        // The store is passed as a Serializable "store" extra; its name must match the tapped row.
        Drugstore store = (Drugstore) shadowOf(main).getNextStartedActivity().getSerializableExtra("store");
        assertEquals(((Drugstore) list.getAdapter().getItem(1)).getName(), store.getName());
    }

    @Test
    public void signUpNeedsAnAddressThenShowsInMySignUps() {
        String uid = Screens.newUser().getUserId();
        Activity signUp = open(SignUpActivity.class, extras("productId", "91", "eventId", "501"));
        // The button is enabled only once the event has loaded.
        Net.until(() -> signUp.findViewById(R.id.sign_up_btn).isEnabled());
        Screens.quiet(); // 商品详情也到了，报名页才打开确认页
        click(signUp, R.id.sign_up_btn);
        // Kept so the confirm screen can be opened again after an address exists.
        Intent confirmIntent = shadowOf(signUp).peekNextStartedActivity();
        Activity noAddress = next(signUp);
        // With no address the confirm screen shows the set-address area, and confirming is refused
        // with a toast.
        Net.until(() -> noAddress.findViewById(R.id.setAddressLL).isShown());
        click(noAddress, R.id.confirm_btn);
        assertEquals("请完善收货信息", ShadowToast.getTextOfLatestToast());

        AddressInfo address = new AddressInfo();
        address.setUserId(uid);
        address.setContact("王芳");
        address.setMobile("13900000000");
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("西湖区");
        address.setAddress("文一路1号");
        // A default address is added for this user straight through the client, not through a
        // screen.
        address.setIsDefault("1");
        Net.<JsonElement>call(l -> net.addressAdd(address, l));
        // A fresh confirm screen from the same intent loads the new address, shown by the contact
        // name.
        Activity confirm = open(confirmIntent);
        Net.until(() -> "王芳".equals(text(confirm, R.id.nameTV)));
        click(confirm, R.id.confirm_btn);
        // Success shows a dialog holding lottery_iv; dismissing it finishes the page and opens
        // MySignUpActivity.
        Net.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lottery_iv) != null); // 报名成功
        ShadowDialog.getLatestDialog().dismiss();
        Net.until(confirm::isFinishing);
        Activity mine = next(confirm);
        assertTrue(mine instanceof MySignUpActivity);
        // The history list must then hold this one sign-up.
        Net.until(() -> items(mine.findViewById(R.id.history_list_view)) == 1);
    }
}
