/*
 * Checks the daily sign-in, score record, lottery and guest sign-up screens against the
 * StubServer, comparing screen text with the user's row in the server's Store. The first three
 * tests register a new user with Screens.newUser; the guest test relies on the @After method
 * having cleared the Cache. Store reads hold the Store's lock, and score() re-reads the user's
 * score each time it is called so loops see every change.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solmefen.yiddcustomer.activity.personal.LoginActivity;
import com.solmefen.yiddcustomer.activity.personal.MyScoreActivity;
import com.solmefen.yiddcustomer.activity.subfunc.LotteryActivity;
import com.solmefen.yiddcustomer.activity.subfunc.SignActivity;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.Store;
import stub.StubServer;

/** Sign-in, score, lottery: each with a fresh user. */
@RunWith(RobolectricTestRunner.class)
public class SignScoreTest {

    /**
     * Field initializers run in declaration order, so the server is started before
     * OkHttpClientManager.getInstance is first reached, the order ShopTest.net() also keeps.
     */
    private final StubServer server = Net.server();
    private final OkHttpClientManager net = OkHttpClientManager.getInstance();

    @After
    public void logOut() {
        Screens.quiet();
        Cache.clear();
    }

    @Test
    public void signInAddsTheDaysPointsOnce() {
        String uid = newUser("pass11").getUserId();
        int before = score(uid);
        // Today's points are read from signCurrMonth's preGetContent, so the expected "+N积分" text
        // is not a fixed number.
        String points = Net.<JsonElement>call(net::signCurrMonth).data.getResult().getAsJsonObject()
                .get("preGetContent").getAsString();
        Activity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        View button = sign.findViewById(R.id.signLL);
        // The sign button becomes enabled once the month's data has loaded.
        Net.until(button::isEnabled);
        assertEquals(String.valueOf(before), text(sign, R.id.pointTV));
        assertEquals("+" + points + "积分", text(sign, R.id.scoreTV));

        click(button);
        // With a score of 20 before and 5 points today, the label must show "25", and the server
        // must agree.
        String after = String.valueOf(before + Integer.parseInt(points));
        Net.until(() -> after.equals(text(sign, R.id.pointTV)));
        assertEquals(after, String.valueOf(score(uid)));
        assertEquals("已签到", text(sign, R.id.signTV));
        assertFalse(button.isEnabled());

        // 再次打开：今天已签到，不能再签
        Activity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        Net.until(() -> after.equals(text(again, R.id.pointTV)));
        assertEquals("已签到", text(again, R.id.signTV));
        assertFalse(again.findViewById(R.id.signLL).isEnabled());
    }

    /** 积分记录：收入记 +，支出记 -，新的在前 */
    @Test
    public void theScoreListShowsTheRecords() {
        String uid = newUser("pass11").getUserId();
        // One sign-in and one lottery draw give the user both income and expense records.
        Net.<JsonElement>call(net::signCheckIn);
        Net.call(net::getLottery);
        List<String> expected = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonElement e : server.store().user(uid).getAsJsonArray("scores")) {
                JsonObject r = e.getAsJsonObject();
                // Inserting at index 0 reverses the server's order, putting its last record first;
                // flow "1" gives "+" and any other value "-", so flow "1", score 5 and remark r
                // give "+5 r".
                expected.add(0, ("1".equals(Store.str(r, "flow")) ? "+" : "-") + Store.str(r, "score") + " " + Store.str(r, "remark"));
            }
        }
        // The header shows the "9" passed as an extra, not the server's score.
        Activity a = Robolectric.buildActivity(MyScoreActivity.class, new Intent().putExtras(extras("score", "9")))
                .setup().get();
        assertEquals("9", text(a, R.id.score_tv));
        AdapterView<?> list = a.findViewById(R.id.score_lv);
        Net.until(() -> items(list) == expected.size());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < expected.size(); i++) {
            // A fresh row is built for each position, so rows beyond the screen are compared too.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(text(row.findViewById(R.id.score_tv)) + " " + text(row.findViewById(R.id.remark_tv)));
        }
        assertEquals(expected, shown);
    }

    /** 每次抽奖花去 lotteryCost 积分，转盘停下显示结果；积分不够时服务器拒绝 */
    @Test
    public void theLotteryDrawsUntilTheScoreRunsOut() {
        String uid = newUser("pass11").getUserId();
        int cost;
        synchronized (server.store()) {
            cost = Store.num(server.store().rules, "lotteryCost");
        }
        Activity a = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        View start = a.findViewById(R.id.start_lottery_btn);
        int draws = 0;
        while (true) {
            // Each round waits for the button and for the label to show score / cost by integer
            // division, so 25 / 10 gives "2"; the loop ends once the score is below cost.
            Net.until(() -> start.isEnabled() && String.valueOf(score(uid) / cost).equals(text(a, R.id.lottery_time_tv)));
            if (score(uid) < cost) {
                break;
            }
            click(start);
            draws++;
            // 应答都到了，转盘还在转：不能再抽
            Screens.quiet();
            assertFalse(start.isEnabled());
            // 抽奖的应答到了，转盘转 3 秒后弹出结果
            Net.until(() -> {
                // Each check advances the main looper by 200 ms, so the 3-second spin runs out in
                // virtual time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Dialog shown = ShadowDialog.getLatestDialog();
                return shown != null && shown.isShowing() && shown.findViewById(R.id.lottery_iv) != null;
            });
            Dialog result = ShadowDialog.getLatestDialog();
            assertTrue(result.findViewById(R.id.lottery_iv) != null);
            // The result dialog is dismissed before the next round begins.
            result.dismiss();
        }
        assertTrue(draws > 0);

        // With the score below cost, one more click must bring the refusal alert.
        click(start);
        Net.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("积分不足，无法抽奖", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** 未登录时报名页（新旧两版）的报名按钮可点，点后去登录 */
    @Test
    public void signUpAsksAGuestToLogIn() {
        // Both SignUpActivity classes share a simple name, so they are named with their packages.
        for (Class<? extends Activity> cls : List.of(com.solmefen.yiddcustomer.activity.sign.SignUpActivity.class,
                com.solmefen.yiddcustomer.activity.SignUp.SignUpActivity.class)) {
            Activity a = Robolectric.buildActivity(cls, new Intent().putExtras(extras("productId", "91", "eventId", "501")))
                    .setup().get();
            View button = a.findViewById(R.id.sign_up_btn);
            // The class name is the failure message, telling which of the two screens failed.
            assertTrue(cls.getName(), button.isEnabled());
            click(button);
            assertEquals(LoginActivity.class, Screens.classOf(shadowOf(a).getNextStartedActivity()));
            // Screens.quiet is called before the next screen opens.
            Screens.quiet();
        }
    }

    private int score(String uid) {
        synchronized (server.store()) {
            return Store.num(server.store().user(uid), "score");
        }
    }
}
