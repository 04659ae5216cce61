/*
 * Opens the app's screens one after another with the extras their callers pass, and checks each
 * against the server's Store or the local reminder table. Before the table runs, the test logs in
 * two accounts to create and accept a friend request, adds an address and a cart item through
 * OkHttpClientManager, and inserts two reminder rows into the local database. Objects handed to
 * screens as extras are fetched from the server's answers, not built by hand. Screens.open then
 * drives the whole table, and the predicates lean on the counting helpers at the bottom, which
 * read the Store under its lock. logOut resets the reminder table and Cache after each test.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.first;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.page;
import static com.solmefen.yiddcustomer.Screens.screen;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.Screens.view;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.amap.api.maps2d.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solmefen.yiddcustomer.activity.base.MainActivity;
import com.solmefen.yiddcustomer.activity.chat.ConversationActivity;
import com.solmefen.yiddcustomer.activity.friend.AddFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.FriendInfoActivity;
import com.solmefen.yiddcustomer.activity.friend.InviteFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.MyFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.NewFriendActivity;
import com.solmefen.yiddcustomer.activity.friend.SearchFriendActivity;
import com.solmefen.yiddcustomer.activity.group.AddGroupActivity;
import com.solmefen.yiddcustomer.activity.group.CreateGroupActivity;
import com.solmefen.yiddcustomer.activity.group.DiseaseGroupActivity;
import com.solmefen.yiddcustomer.activity.group.GroupDetailActivity;
import com.solmefen.yiddcustomer.activity.group.GroupIntroductActivity;
import com.solmefen.yiddcustomer.activity.group.GroupInviteFriendActivity;
import com.solmefen.yiddcustomer.activity.group.GroupMemberListActivity;
import com.solmefen.yiddcustomer.activity.group.ModifyGroupActivity;
import com.solmefen.yiddcustomer.activity.group.MyGroupActivity;
import com.solmefen.yiddcustomer.activity.group.ProductGroupActivity;
import com.solmefen.yiddcustomer.activity.group.SearchGroupActivity;
import com.solmefen.yiddcustomer.activity.location.ObserShareLocationActivity;
import com.solmefen.yiddcustomer.activity.location.SelectLocationActivity;
import com.solmefen.yiddcustomer.activity.location.ShareLocationActivity;
import com.solmefen.yiddcustomer.activity.product.AddressAddActivity;
import com.solmefen.yiddcustomer.activity.product.AddressEditActivity;
import com.solmefen.yiddcustomer.activity.product.AddressSelectActivity;
import com.solmefen.yiddcustomer.activity.product.AddressShowActivity;
import com.solmefen.yiddcustomer.activity.product.AreaActivity;
import com.solmefen.yiddcustomer.activity.product.ConfirmOrderActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsActivity;
import com.solmefen.yiddcustomer.activity.product.CouponsSelectActivity;
import com.solmefen.yiddcustomer.activity.product.IndexActivity;
import com.solmefen.yiddcustomer.activity.product.PaySucceedActivity;
import com.solmefen.yiddcustomer.activity.product.ProductDetailActivity;
import com.solmefen.yiddcustomer.activity.product.ProductSearchActivity;
import com.solmefen.yiddcustomer.activity.product.SaleProductActivity;
import com.solmefen.yiddcustomer.activity.product.ShoppingCartActivity;
import com.solmefen.yiddcustomer.activity.product.SingleOrderActivity;
import com.solmefen.yiddcustomer.activity.product.SingleSaleOrderActivity;
import com.solmefen.yiddcustomer.activity.task.AddTaskActivity;
import com.solmefen.yiddcustomer.activity.task.ModifyTaskActivity;
import com.solmefen.yiddcustomer.activity.task.TaskDetailActivity;
import com.solmefen.yiddcustomer.activity.task.TaskListActivity;
import com.solmefen.yiddcustomer.activity.task.TaskProductListActivity;
import com.solmefen.yiddcustomer.activity.task.TodayTaskActivity;
import com.solmefen.yiddcustomer.activity.task.UserNameInputActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.fragment.chat.CustomConversationListFragment;
import com.solmefen.yiddcustomer.fragment.friend.ClerkFragment;
import com.solmefen.yiddcustomer.fragment.friend.FriendFragment;
import com.solmefen.yiddcustomer.fragment.group.MyGroupFragment;
import com.solmefen.yiddcustomer.fragment.home.HomeFragment;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.Group;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.utils.MD5;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Store;
import stub.StubServer;

/** The shop, home, reminder task, friend, group, chat and location screens: each opens as its callers open it, against the stand-in server, and shows the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ShopTaskFriendChatScreensTest {

    /**
     * Set at the start of the test; the counting helpers below read its Store, so they work only
     * after that.
     */
    private StubServer server;

    /** 下一个测试从未登录、没有提醒开始 */
    @After
    public void logOut() {
        // Both the reminder rows and the Cache session are wiped, so state from this test does not
        // carry into the next.
        DBUtils.getInstance(RuntimeEnvironment.getApplication()).deleteAllTask();
        Cache.clear();
    }

    @Test
    public void screensOpenAndShowTheServersData() {
        server = Net.server();
        // One shared client instance is used for every setup call below.
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        // 另一位用户（张阿姨，10004）发来好友请求，演示用户接受了：“新的朋友”页列出这条请求，
        // 张阿姨不在高血压病友群里，邀请入群页可以邀请她
        String demo = Store.str(server.store().userByLogin("13800000001"), "userId");
        // Logging in as the other account first means the request goes out under that session; the
        // next logIn replaces the session with the demo user, who then accepts.
        Screens.logIn("13800000004", "user10004");
        Net.<JsonElement>call(l -> net.requestFriend(demo, "你好，加个好友", l));
        // uid is the demo user's id and keys every per-user count below.
        String uid = Screens.logIn("13800000001", "123456").getUserId();
        // "10004" is the requester's id; the answer is not checked here, and the NewFriendActivity
        // predicate compares against the requests table instead.
        Net.<JsonElement>call(l -> net.processRequestFriend(uid, "10004", "1", l));

        // 收货地址、购物车里的一件商品、一条服药提醒：订单、购物车、提醒页面要用
        AddressInfo address = new AddressInfo();
        // Owned by the demo user; the contact "陈晓" is the name the order screens are later
        // expected to show in nameTV.
        address.setUserId(uid);
        address.setContact("陈晓");
        address.setMobile("13800000001");
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("西湖区");
        address.setAddress("文三路100号");
        address.setIsDefault("1");
        // Each setup call must report no failure, since later predicates count the addresses and
        // cart rows the server now holds.
        assertNull(Net.<JsonElement>call(l -> net.addressAdd(address, l)).failure);
        ProductInfo item = new ProductInfo();
        item.setProductId("1");
        item.setUserId(uid);
        // Product "1" goes into the cart in quantity 2.
        item.setQuantity("2");
        assertNull(Net.<JsonElement>call(l -> net.cartAdd(item, l)).failure);
        DBUtils db = DBUtils.getInstance(RuntimeEnvironment.getApplication());
        // Cleared before inserting, so the reminder queries return only the two rows below
        // whatever an earlier run left behind.
        db.deleteAllTask();
        // The two rows differ only in time. Predicates compare with the database's own query
        // results, not with a fixed count, and the modify and detail screens receive the first row
        // of each query.
        db.insertTaskWithStatus(new TaskInfo(null, "08:00", "感冒灵颗粒", "1", "陈晓", "uuid-screens"));
        db.insertTaskWithStatus(new TaskInfo(null, "20:00", "感冒灵颗粒", "1", "陈晓", "uuid-screens"));
        // 调用方传的对象：都取自服务器的应答（或本地的提醒表）
        ArrayList<ProductInfo> cart = Net.<ArrayList<ProductInfo>>call(net::cartIndex).data.getResult();
        for (ProductInfo p : cart) {
            p.setSelected(true); // 购物车页上勾选了要买的商品
        }
        // Product "2" backs the detail and single-order screens and, wrapped in single, the coupon
        // selection list; sale comes from the one-sale endpoint.
        ProductInfo product = Net.<ProductInfo>call(l -> net.getProductInfo("2", l)).data.getResult();
        ProductInfo sale = Net.<ProductInfo>call(net::getOneSaleProduct).data.getResult();
        ArrayList<ProductInfo> single = new ArrayList<>();
        single.add(product);
        // The first address the server returns is checked field by field on the edit screen.
        AddressInfo saved = Net.<List<AddressInfo>>call(net::addressIndex).data.getResult().get(0);
        // Group 2001 supplies the name and introduction that the group screens and the
        // conversation title are compared with.
        Group group = Net.<Group>call(l -> net.showGroup("2001", l)).data.getResult();
        // 融云替身打开会话的方式：rong:// Uri 的 ACTION_VIEW
        RongIM.getInstance().startGroupChat(RuntimeEnvironment.getApplication(), group.getGid(), group.getName());
        Intent conversation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The coordinates and name for a location message; the observing map screen must place at
        // least one marker for it.
        LocationMessage location = LocationMessage.obtain(30.2786, 120.1365, "益点点大药房（文三路店）", null);
        // The text typed into the group conversation and sent.
        String question = "请问降压药饭前吃还是饭后吃？";

        // Screens open one at a time in this order. List predicates compare adapter counts with
        // the Store's rows: the demo user's cart and addresses, requests sent to the user, groups
        // of type "1" and "2", and group 2001's members. Coupons and hot topics are capped with
        // page(). MyFriendActivity first moves its pager to the third page, then checks all three
        // page fragments. The chat entry comes before the second MainActivity, whose message tab
        // must then list the conversation the sent message created.
        Screens.open(
                // product
                screen(IndexActivity.class, extras(),
                        a -> items(a.findViewById(R.id.index_list)) == server.store().effects.size()),
                screen(ProductSearchActivity.class, extras(), a -> {
                    ((EditText) a.findViewById(R.id.search_bar)).setText("感冒");
                    // Typing into search_bar and pressing rightTV starts the search; the predicate
                    // waits until results have arrived.
                    a.findViewById(R.id.rightTV).performClick();
                }, a -> items(a.findViewById(R.id.result_list_view)) > 0),
                screen(ProductDetailActivity.class, extras("product_info", product),
                        a -> product.getProductName().equals(text(a, R.id.product_name_tv))),
                screen(ShoppingCartActivity.class, extras(),
                        a -> items(a.findViewById(R.id.listView)) == count(server.store().carts, "userId", uid)),
                screen(ConfirmOrderActivity.class, extras("cart", cart), a -> "陈晓".equals(text(a, R.id.nameTV))
                        && items(a.findViewById(R.id.listView)) == cart.size()),
                screen(SingleOrderActivity.class, extras("product_info", product), a -> "陈晓".equals(text(a, R.id.nameTV))
                        && product.getProductName().equals(text(a, R.id.productTV))),
                screen(SaleProductActivity.class, extras("productId", sale.getProductId()),
                        a -> Store.str(server.store().product(sale.getProductId()), "promotionPrice").equals(text(a, R.id.product_price_tv))),
                screen(SingleSaleOrderActivity.class, extras("product_info", sale), a -> "陈晓".equals(text(a, R.id.nameTV))
                        && sale.getPromotionPrice().equals(text(a, R.id.priceTV))),
                screen(CouponsActivity.class, extras(), a -> items(a.findViewById(R.id.coupon_list_view)) == page(coupons(uid))),
                screen(CouponsSelectActivity.class, extras("product_list", single, "isSingle", true, "product_total",
                        Double.parseDouble(product.getPrice())), a -> items(a.findViewById(R.id.coupon_list_view)) > 0),
                screen(AddressSelectActivity.class, extras(),
                        a -> items(a.findViewById(R.id.address_list_view)) == count(server.store().addresses, "userId", uid)),
                screen(AddressShowActivity.class, extras(),
                        a -> items(a.findViewById(R.id.address_list_view)) == count(server.store().addresses, "userId", uid)),
                screen(AddressAddActivity.class, extras(), a -> a.findViewById(R.id.contact_et) != null),
                screen(AddressEditActivity.class, extras("AddressInfo", saved),
                        a -> saved.getContact().equals(text(a, R.id.contact_et))
                                && saved.getAddress().equals(text(a, R.id.address_et))),
                screen(AreaActivity.class, extras(), a -> items(a.findViewById(R.id.area_list_view)) > 0),
                screen(PaySucceedActivity.class, extras(), a -> a.findViewById(R.id.left_ib).getVisibility() == View.VISIBLE),
                // 主页（HomeFragment）：轮播与热门话题
                screen(MainActivity.class, extras(),
                        a -> items(view(a, HomeFragment.class, R.id.board_vp)) == server.store().slides.size()
                                && items(view(a, HomeFragment.class, R.id.hottopic_lv)) == page(server.store().topics.size())),
                // task
                screen(TodayTaskActivity.class, extras(),
                        a -> items(a.findViewById(R.id.task_list_view)) == db.queryTaskInfo().size()),
                screen(AddTaskActivity.class, extras(), a -> a.findViewById(R.id.drug_tv) != null),
                screen(ModifyTaskActivity.class, extras("myTaskInfo", db.queryMyTask().get(0)),
                        a -> "感冒灵颗粒".equals(text(a, R.id.drug_tv))),
                screen(TaskDetailActivity.class, extras("task_info", db.queryTaskInfo().get(0)),
                        a -> "感冒灵颗粒".equals(text(a, R.id.task_product_tv))),
                screen(TaskListActivity.class, extras(), a -> items(a.findViewById(R.id.task_list_view)) == db.queryMyTask().size()),
                screen(TaskProductListActivity.class, extras(), a -> items(a.findViewById(R.id.product_list_view)) > 0),
                screen(UserNameInputActivity.class, extras("userName", "陈晓"), a -> "陈晓".equals(text(a, R.id.name_et))),
                // friend
                screen(FriendInfoActivity.class, extras("id", "10002"),
                        a -> user("10002", "nickname").equals(text(a, R.id.nameTV))),
                screen(InviteFriendActivity.class, extras(), a -> items(a.findViewById(R.id.listView)) == friends(uid)),
                screen(NewFriendActivity.class, extras(),
                        a -> items(a.findViewById(R.id.listView)) == count(server.store().requests, "toUserId", uid)),
                screen(SearchFriendActivity.class, extras(), a -> {
                    ((EditText) a.findViewById(R.id.search_bar)).setText("13800000004");
                    // The other account's phone should match exactly one user.
                    a.findViewById(R.id.rightTV).performClick();
                }, a -> items(a.findViewById(R.id.listView)) == 1),
                // 我的好友：好友、店员、我的群三页
                screen(MyFriendActivity.class, extras(), a -> ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2),
                        a -> items(view(a, FriendFragment.class, R.id.listView)) > 0
                                && items(view(a, ClerkFragment.class, R.id.listView)) > 0
                                && items(view(a, MyGroupFragment.class, R.id.mygroup_list_view)) == myGroups(uid)),
                screen(AddFriendActivity.class, extras(), a -> a.findViewById(R.id.search_ll) != null),
                // group
                screen(CreateGroupActivity.class, extras(), a -> a.findViewById(R.id.group_nickname_et) != null
                        && "创建".equals(text(a, R.id.rightTV))),
                screen(DiseaseGroupActivity.class, extras(),
                        a -> items(a.findViewById(R.id.disease_group_list_view)) == count(server.store().groups, "type", "2")),
                screen(GroupDetailActivity.class, extras("groupId", "2001"),
                        a -> group.getName().equals(text(a, R.id.group_name_tv))),
                screen(GroupIntroductActivity.class, extras("introduct", group.getIntroduct()),
                        a -> group.getIntroduct().equals(text(a, R.id.introduct_et))),
                screen(GroupInviteFriendActivity.class, extras("groupId", "2001", "groupName", group.getName()),
                        a -> items(a.findViewById(R.id.listView)) == inviteCandidates(uid, "2001")),
                screen(GroupMemberListActivity.class, extras("groupId", "2001"), a -> items(a.findViewById(R.id.listView))
                        == Store.find(server.store().groups, "gid", "2001").getAsJsonArray("members").size()),
                screen(ModifyGroupActivity.class, extras("Group", group),
                        a -> group.getIntroduct().equals(text(a, R.id.group_brief_tv))),
                screen(MyGroupActivity.class, extras(), a -> items(a.findViewById(R.id.mygroup_list_view)) == myGroups(uid)),
                screen(ProductGroupActivity.class, extras(),
                        a -> items(a.findViewById(R.id.product_group_list_view)) == count(server.store().groups, "type", "1")),
                screen(SearchGroupActivity.class, extras(), a -> {
                    ((EditText) a.findViewById(R.id.search_et)).setText("高血压");
                    // The group search term should match exactly one group.
                    a.findViewById(R.id.rightTV).performClick();
                }, a -> items(a.findViewById(R.id.listView)) == 1),
                screen(AddGroupActivity.class, extras(), a -> a.findViewById(R.id.search_group_ll) != null),
                // chat：群聊会话里发一条消息，消息标签的会话列表里就有这个会话
                screen(ConversationActivity.class, conversation, a -> {
                    // The conversation views are built in code without ids, so the input and the
                    // send button are found by type and by label under the content root.
                    View root = a.findViewById(android.R.id.content);
                    first(root, EditText.class).setText(question);
                    // Sending the question puts a row in this screen's message list and gives the
                    // later MainActivity a conversation to list.
                    button(root, "发送").performClick();
                }, a -> group.getName().equals(text(a, R.id.action_bar_title))
                        && items(first(a.findViewById(android.R.id.content), ListView.class)) > 0),
                screen(MainActivity.class, extras(), a -> ((RadioButton) a.findViewById(R.id.message_rb)).setChecked(true),
                        a -> items(first(view(a, CustomConversationListFragment.class, R.id.conversation_list), ListView.class)) > 0),
                // location
                screen(SelectLocationActivity.class, extras(), a -> a.findViewById(R.id.mapView) != null),
                screen(ShareLocationActivity.class, extras(), a -> a.findViewById(R.id.mapView) != null
                        && "发送".equals(text(a, R.id.rightTV))),
                screen(ObserShareLocationActivity.class, extras("location", location),
                        a -> ((MapView) a.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size() > 0));
    }

    /** 代码里建的、显示某文字的按钮 */
    private static Button button(View root, String label) {
        // Same pre-order walk as Screens.first, but a Button must also carry exactly this label;
        // null when none does.
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------- 服务器的数据 ----------

    private String user(String uid, String field) {
        // Each helper here reads the Store while holding its lock, as Screens does.
        synchronized (server.store()) {
            // Store.str reads the named field of the user's record as a string.
            return Store.str(server.store().user(uid), field);
        }
    }

    private int friends(String uid) {
        synchronized (server.store()) {
            // The number of friend ids the Store lists for the user.
            return server.store().friendsOf(uid).size();
        }
    }

    private int myGroups(String uid) {
        synchronized (server.store()) {
            int n = 0;
            for (JsonObject g : server.store().groups) {
                // The members array is compared with a JSON string, so only ids stored as strings
                // match.
                if (g.getAsJsonArray("members").contains(new JsonPrimitive(uid))) {
                    n++;
                }
            }
            return n;
        }
    }

    /** 能邀请进群的好友：不在群里的好友，专属客服除外 */
    private int inviteCandidates(String uid, String gid) {
        synchronized (server.store()) {
            JsonArray members = Store.find(server.store().groups, "gid", gid).getAsJsonArray("members");
            int n = 0;
            for (String id : server.store().friendsOf(uid)) {
                // A friend counts when not a member of the group and isService is 0: with friends
                // A, B and C, A already in the group and C marked isService 1, the result is 1.
                if (!members.contains(new JsonPrimitive(id)) && Store.num(server.store().user(id), "isService") == 0) {
                    n++;
                }
            }
            return n;
        }
    }

    /** 未使用的优惠券 */
    private int coupons(String uid) {
        synchronized (server.store()) {
            int n = 0;
            for (JsonObject c : server.store().coupons) {
                // Only the user's coupons with isUse "0" count; CouponsActivity is compared with
                // page() of this total.
                if (uid.equals(Store.str(c, "userId")) && "0".equals(Store.str(c, "isUse"))) {
                    n++;
                }
            }
            return n;
        }
    }

    /**
     * Counts rows whose field, read as a string, equals value; the lock taken is the Store's,
     * which also guards the table passed in.
     */
    private int count(List<JsonObject> table, String field, String value) {
        synchronized (server.store()) {
            int n = 0;
            for (JsonObject o : table) {
                if (value.equals(Store.str(o, field))) {
                    n++;
                }
            }
            return n;
        }
    }
}
