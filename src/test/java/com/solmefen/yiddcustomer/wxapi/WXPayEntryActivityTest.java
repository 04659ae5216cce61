/*
 * Runs WeChat payment end to end against the StubServer from Net. setUp registers a fresh user by
 * captcha, logs in, adds a default address, creates one direct order and keeps its id. Each test
 * then drives a Phone from the personal tab through the order list to that order's detail screen
 * and taps pay, with WXAPIFactory told beforehand whether the payment succeeds. Results are
 * checked on screen, through the activity history and the toast, and in the server's stored
 * payStatus for the order.
 */
package com.solmefen.yiddcustomer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.Screens;
import com.solmefen.yiddcustomer.activity.personal.OrderDetailActivity;
import com.solmefen.yiddcustomer.activity.product.PaySucceedActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.AddressInfo;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Phone;
import stub.Store;
import stub.StubServer;

/** WeChat pay's answer, from the order screen (我的订单 → 立即支付 → 订单详情 → 去支付) as a phone runs it. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private StubServer server;
    /**
     * Set by setUp from the created order and read by payStatus.
     */
    private String orderId;

    /** A new user with one unpaid order, logged in on a phone that has started the app before */
    @Before
    public void setUp() throws Exception {
        server = Net.server();
        Cache.clear();
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        String phone;
        synchronized (server.store()) {
            // The phone number is 1398 followed by the store's next id, zero-padded to seven
            // digits: id "42" gives 13980000042, so each new id gives a new number to register.
            phone = String.format("1398%07d", Integer.parseInt(server.store().nextId()));
        }
        assertNull(Net.<JsonElement>call(l -> net.captchaSend(phone, "7", l)).failure);
        String captcha;
        synchronized (server.store()) {
            // The captcha is read straight from the store after captchaSend, in place of an SMS.
            captcha = server.store().captchas.get(phone);
        }
        assertNull(Net.<User>call(l -> net.registerSign(phone, "pay123", captcha, l)).failure);
        String uid = Screens.logIn(phone, "pay123").getUserId();
        AddressInfo address = new AddressInfo();
        address.setUserId(uid);
        address.setContact("林芳");
        address.setMobile(phone);
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("西湖区");
        address.setAddress("文二路8号");
        address.setIsDefault("1");
        assertNull(Net.<JsonElement>call(l -> net.addressAdd(address, l)).failure);
        // The new user has just the one address, so index 0 is the address added above, now
        // carrying its server-side id.
        AddressInfo saved = Net.<List<AddressInfo>>call(net::addressIndex).data.getResult().get(0);
        JsonElement order = Net.<JsonElement>call(l -> net.orderDirectCreate(saved.getAddressId(), "1", "2", "1", "",
                "0", "0", "0", saved.getLng(), saved.getLat(), l)).data.getResult();
        // The order result is parsed again with org.json only to take its orderId string.
        orderId = new JSONObject(order.toString()).getString("orderId");
        Application app = RuntimeEnvironment.getApplication();
        // Recording the installed versionCode as the last version makes the phone one that has
        // already run this exact build.
        Cache.setLastVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
    }

    @After
    public void tearDown() {
        Phone.closeAll();
        // Resetting the payment switch leaves the next test unpaid unless it sets the switch
        // again, which is why the unpaid test sets nothing.
        WXAPIFactory.setPaidForTest(false);
        Cache.clear();
    }

    private Phone payFromTheOrderScreen() {
        Phone phone = new Phone();
        phone.start();
        phone.tap("personal_rb");
        phone.tap("order_ll");
        phone.tap("button3");
        // If the order detail screen was not reached, the screen list in the message shows where
        // the flow stopped.
        assertTrue(phone.screens().toString(), phone.activity() instanceof OrderDetailActivity);
        phone.tap("payNowLL");
        return phone;
    }

    private String payStatus() {
        synchronized (server.store()) {
            return Store.str(server.store().order(orderId), "payStatus");
        }
    }

    @Test
    public void aPaidOrderEndsOnPaySucceedAndIsPaidOnTheServer() {
        // The switch is set before the flow starts, so the payment answer is already decided when
        // payNowLL is tapped.
        WXAPIFactory.setPaidForTest(true);
        Phone phone = payFromTheOrderScreen();
        assertTrue(phone.screens().toString(), phone.activity() instanceof PaySucceedActivity);
        // The screen before the last is WXPayEntryActivity, so a successful payment passes through
        // it on the way to PaySucceedActivity.
        assertEquals("WXPayEntryActivity", phone.screens().get(phone.screens().size() - 2));
        assertEquals("已付款", payStatus());
    }

    @Test
    public void anUnpaidOrderShowsTheUnpaidMessageAndStaysUnpaid() {
        Phone phone = payFromTheOrderScreen();
        // Without the switch the payment ends unpaid: a toast appears, WXPayEntryActivity is in
        // the history, the detail screen is back on top, and the order is still unpaid on the
        // server.
        assertEquals("支付未完成，可在“我的订单”中继续支付", phone.toast());
        assertTrue(phone.screens().contains("WXPayEntryActivity"));
        assertTrue(phone.screens().toString(), phone.activity() instanceof OrderDetailActivity);
        assertEquals("未付款", payStatus());
    }
}
