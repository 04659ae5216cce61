/*
 * Drives the customer's order screens against the stub server. Each test registers a fresh user
 * through the ShopTest helpers and creates unpaid orders with the app's own network call. It then
 * moves orders between states by editing the server's store directly, because payment and shipping
 * happen outside the app. Each tab's list is pulled out of the ViewPager's fragment, and Net.until
 * pumps the main looper until the asynchronously filled list matches. Cancel, delete and receipt
 * go through a row's buttons and the latest dialog, and each result is checked both on screen and
 * in the store.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static com.solmefen.yiddcustomer.ShopTest.addAddress;
import static com.solmefen.yiddcustomer.ShopTest.net;
import static com.solmefen.yiddcustomer.ShopTest.newUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.personal.MyOrderActivity;
import com.solmefen.yiddcustomer.activity.personal.OrderDetailActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.Order;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Store;

/** My orders: the tabs by state, an order's detail, cancel and delete, confirm receipt. Each test has its own user. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Runs after every test, passed or failed, so that the cached login of this test's user is not
     * carried into the next test.
     */
    @After
    public void logOut() {
        Cache.clear();
    }

    @Test
    public void tabsListTheOrdersByState() {
        newUser();
        AddressInfo address = addAddress("孙丽");
        // All three orders start unpaid, and mark then moves two of them, so each of the three
        // state tabs ends up holding exactly one order.
        String unpaid = order(address);
        String paid = order(address);
        String shipped = order(address);
        mark(paid, "已付款", "未发货");
        mark(shipped, "已付款", "已发货");
        ViewPager pager = open(MyOrderActivity.class, new Intent()).findViewById(R.id.viewPager);
        // Tab 0 must list all three ids and tabs 1 to 3 one each. states[i] is the status text of
        // that tab's single row, and it is null for tab 0, whose rows differ.
        String[][] tabs = {{unpaid, paid, shipped}, {unpaid}, {paid}, {shipped}};
        String[] states = {null, "未付款", "待发货", "已发货"};
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            ListView list = tab(pager, i);
            // A TreeSet makes the comparison ignore order, so the list may sort its orders any
            // way.
            Set<String> want = new TreeSet<>(Arrays.asList(tabs[i]));
            // Waits instead of checking once, because the selected tab's list fills
            // asynchronously.
            Net.until(() -> want.equals(orderIds(list)));
            if (states[i] != null) {
                // row builds row 0 only, which is enough here because tabs 1 to 3 hold a single
                // order each.
                assertEquals(states[i], text(row(list).findViewById(R.id.statusTV)));
            }
        }
    }

    @Test
    public void detailShowsTheOrder() {
        newUser();
        // A paid but unshipped order, which the detail screen must report as waiting for shipment.
        mark(order(addAddress("周芳")), "已付款", "未发货");
        Activity orders = open(MyOrderActivity.class, new Intent());
        ListView list = tab(orders.findViewById(R.id.viewPager), 0);
        Net.until(() -> items(list) == 1);
        // The click only records a started intent, so the next line replays that intent into a
        // fresh OrderDetailActivity.
        click(row(list).findViewById(R.id.statusLL));
        Activity detail = open(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        // The status text is awaited first as the sign that the detail has loaded; the other
        // fields are then read without waiting.
        Net.until(() -> "当前状态：待发货".equals(text(detail, R.id.statusTV)));
        assertEquals("周芳", text(detail, R.id.nameTV));
        assertEquals("浙江省杭州市西湖区文三路100号", text(detail, R.id.addressTV));
        // The amount shown is the "15.5" real-pay value passed in order(), formatted to two
        // decimals.
        assertEquals("￥15.50", text(detail, R.id.realPayTV));
        assertEquals(1, items(detail.findViewById(R.id.listView)));
    }

    @Test
    public void cancelThenDelete() {
        newUser();
        String id = order(addAddress("吴静"));
        Activity orders = open(MyOrderActivity.class, new Intent());
        ListView list = tab(orders.findViewById(R.id.viewPager), 0);
        Net.until(() -> items(list) == 1);
        // Cancelling only takes effect after the confirmation dialog's positive button is pressed.
        click(row(list).findViewById(R.id.button2)); // 取消订单
        confirmDialog();
        Net.until(() -> "已取消".equals(text(row(list).findViewById(R.id.statusTV))));
        // The store must agree with the screen, not only the row's text.
        assertEquals("已取消", field(id, "orderStatus"));
        click(row(list).findViewById(R.id.button3)); // 删除订单
        confirmDialog();
        Net.until(() -> items(list) == 0);
        // The list drops the row, while the store keeps the order and flags it with a deleted
        // value of "true".
        assertEquals("true", field(id, "deleted"));
    }

    @Test
    public void confirmReceipt() {
        newUser();
        String id = order(addAddress("郑洁"));
        // A paid and shipped order, for which button3 offers receipt confirmation, as asserted
        // below.
        mark(id, "已付款", "已发货");
        Activity orders = open(MyOrderActivity.class, new Intent());
        ListView list = tab(orders.findViewById(R.id.viewPager), 0);
        Net.until(() -> items(list) == 1);
        View button = row(list).findViewById(R.id.button3);
        assertEquals("确认签收", text(button));
        click(button);
        confirmDialog();
        Net.until(() -> "已完成".equals(text(row(list).findViewById(R.id.statusTV))));
        assertEquals("已完成", field(id, "orderStatus"));
    }

    /** 单品下单（同 SingleOrderActivity 的请求）：感冒灵颗粒一件，未付款 */
    private static String order(AddressInfo address) {
        // On failure the listener never sets data, so this dereference throws instead of returning
        // an id.
        return Net.<JsonElement>call(l -> net().orderDirectCreate(address.getAddressId(), "1", "2", "1", "", "0",
                "15.5", "15.5", "", "", l)).data.getResult().getAsJsonObject().get("orderId").getAsString();
    }

    /** 商家一侧的状态变化（付款结果属于微信支付，发货属于商家后台）：直接改替身服务器上的订单 */
    private static void mark(String orderId, String payStatus, String shipStatus) {
        // Holds the store's monitor so that these two writes do not interleave with other code
        // synchronizing on the same store.
        Store store = Net.server().store();
        synchronized (store) {
            store.order(orderId).addProperty("payStatus", payStatus);
            store.order(orderId).addProperty("shipStatus", shipStatus);
        }
    }

    private static String field(String orderId, String name) {
        Store store = Net.server().store();
        // Reads under the same lock that mark writes under.
        synchronized (store) {
            return Store.str(store.order(orderId), name);
        }
    }

    /** 第 i 个标签页的订单列表 */
    private static ListView tab(ViewPager pager, int i) {
        // A page's view exists only once the fragment has been attached, so this waits for it
        // before looking up the list.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        Net.until(() -> page.getView() != null);
        return page.getView().findViewById(R.id.listView);
    }

    private static Set<String> orderIds(ListView list) {
        Set<String> ids = new TreeSet<>();
        // items(list) is re-read on each pass, and every item is expected to be an Order.
        for (int i = 0; i < items(list); i++) {
            ids.add(((Order) list.getItemAtPosition(i)).getOrderId());
        }
        return ids;
    }

    /** 列表第一行（由列表的适配器建出，带着它的按钮） */
    private static View row(ListView list) {
        // Asks the adapter for a newly built row instead of a laid-out child, so the row's buttons
        // are available without a layout pass. Callers first wait until the list has at least one
        // item.
        return list.getAdapter().getView(0, null, list);
    }

    private static void confirmDialog() {
        // Confirms whichever alert dialog was shown last, so it must follow directly after the
        // click that opened that dialog.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
