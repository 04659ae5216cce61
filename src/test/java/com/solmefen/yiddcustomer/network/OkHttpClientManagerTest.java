/*
 * Calls OkHttpClientManager's request methods through Net.call against one StubServer for the
 * whole class, and checks each decoded answer. One test goes through captcha, registration, login,
 * profile and cart in that order, because each step needs the user id, captcha or cached
 * credentials from the one before. The other test checks that a wrong password gives the server's
 * reason and no data.
 */
package com.solmefen.yiddcustomer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.models.User;
import com.solmefen.yiddcustomer.utils.MD5;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The app's network layer against the stand-in server: its requests are read, its answers decoded. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = Net.server();
    }

    @Test
    public void registersLogsInAndReadsTheProfile() {
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        String phone = "13912340001";
        assertNull(Net.<JsonElement>call(l -> net.captchaSend(phone, "7", l)).failure);
        // The captcha is read from the server's store by phone number, then used to register.
        String captcha = server.store().captchas.get(phone);

        Net.Answer<User> registered = Net.call(l -> net.registerSign(phone, "secret1", captcha, l));
        assertNull(registered.failure);
        String userId = registered.data.getResult().getUserId();
        assertNotNull(userId);

        // The password is sent as its MD5 hash, the same value later stored in Cache.
        Net.Answer<User> login = Net.call(l -> net.loginIndex("imei", phone, MD5.md5("secret1"), l));
        assertEquals(userId, login.data.getResult().getUserId());
        assertEquals(phone, login.data.getResult().getLoginId());

        // getProfile and the cart calls are given no credentials, so Cache gets the user id and
        // hashed password first.
        Cache.setUserId(userId);
        Cache.setPassword(MD5.md5("secret1"));
        Net.Answer<User> profile = Net.call(net::getProfile);
        assertEquals(phone, profile.data.getResult().getLoginId());

        ProductInfo product = new ProductInfo();
        // The cart line uses the first product in the server's store.
        product.setProductId(server.store().products.get(0).get("productId").getAsString());
        product.setUserId(userId);
        product.setQuantity("2");
        assertNull(Net.<JsonElement>call(l -> net.cartAdd(product, l)).failure);
        Net.Answer<ArrayList<ProductInfo>> cart = Net.call(net::cartIndex);
        // The cart must hold exactly one line, with the quantity "2" that was added.
        assertEquals(1, cart.data.getResult().size());
        assertEquals("2", cart.data.getResult().get(0).getQuantity());
        // Clears the login so it is not left for the other test.
        Cache.clear();
    }

    @Test
    public void refusesAWrongPasswordWithItsReason() {
        OkHttpClientManager net = OkHttpClientManager.getInstance();
        // A refused login gives no data and the server's reason in failure, and finished is still
        // true.
        Net.Answer<User> login = Net.call(l -> net.loginIndex("imei", "13800000001", MD5.md5("wrong"), l));
        assertNull(login.data);
        assertEquals("密码错误", login.failure);
        assertTrue(login.finished);
    }
}
