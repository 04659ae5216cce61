package com.solmefen.yiddcustomer.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.Net;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.utils.MD5;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Phone;
import stub.StubServer;

/** The launcher as a phone starts it: version check, saved login, guide, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;
    private JsonObject published;

    @Before
    public void setUp() {
        server = Net.server();
        published = server.store().version.deepCopy();
        Cache.clear();
    }

    @After
    public void tearDown() {
        Phone.closeAll();
        server.store().version = published;
        System.setProperty("ydd.server", server.url());
        Cache.clear();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageLeadsToMain() {
        Phone phone = new Phone();
        phone.start();
        assertEquals(Arrays.asList("WelcomeActivity", "SplashActivity"), phone.screens());
        phone.tap("start_btn");
        assertTrue(phone.activity() instanceof MainActivity);
        assertEquals(11878, Cache.getLastVersion());
    }

    @Test
    public void savedLoginGoesToMainOnceTheServerAcceptsIt() {
        JsonObject demo = server.store().userByLogin("13800000001");
        Cache.setUserId(demo.get("userId").getAsString());
        Cache.setLoginId("13800000001");
        Cache.setPassword(MD5.md5("123456"));
        Cache.setLastVersion(11878);
        Phone phone = new Phone();
        phone.start();
        assertEquals(Arrays.asList("WelcomeActivity", "MainActivity"), phone.screens());
        assertEquals(demo.get("nickname").getAsString(), Cache.getNickname());
        assertTrue(Cache.IsRongIMConnected());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        server.store().version.addProperty("versionCode", "11879");
        Phone phone = new Phone();
        phone.start();
        assertEquals(Arrays.asList("WelcomeActivity"), phone.screens());
        assertTrue(phone.texts().toString(), phone.texts().contains("发现新版本"));
    }

    @Test
    public void aRefusedOrUnreachableVersionCheckSaysSo() {
        server.store().version = null;
        Phone phone = new Phone();
        phone.start();
        assertEquals("检查更新失败!", phone.toast());

        System.setProperty("ydd.server", "http://127.0.0.1:1");
        phone = new Phone();
        phone.start();
        assertEquals("网络错误", phone.toast());
        assertEquals(Arrays.asList("WelcomeActivity"), phone.screens());
    }
}
