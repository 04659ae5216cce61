/*
 * Covers two app utilities under Robolectric: ActivityManagerUtils finishing every tracked
 * activity except the classes it is given, and AppInfoUtils.checkVersion deciding whether a server
 * version string is newer than the installed build.
 */
package com.solmefen.yiddcustomer.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.solmefen.yiddcustomer.activity.personal.AboutActivity;
import com.solmefen.yiddcustomer.activity.personal.CouponRuleActivity;
import com.solmefen.yiddcustomer.activity.personal.ChangePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The activity stack the chat screens trim, and the version check the launcher asks. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void finishesAllButTheNamedActivities() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).create().get();
        Activity rule = Robolectric.buildActivity(CouponRuleActivity.class).create().get();
        Activity protocol = Robolectric.buildActivity(ChangePwdActivity.class).create().get();

        // Of the three open activities only CouponRuleActivity is not named, so it alone starts
        // finishing.
        ActivityManagerUtils.create().finishForIM(AboutActivity.class, ChangePwdActivity.class);
        assertFalse(about.isFinishing());
        assertTrue(rule.isFinishing());
        assertFalse(protocol.isFinishing());

        // Keeping only AboutActivity now finishes ChangePwdActivity as well; CouponRuleActivity
        // was already finishing.
        ActivityManagerUtils.create().finishOthersActivity(AboutActivity.class);
        assertFalse(about.isFinishing());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void onlyANewerServerVersionIsAnUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        // The first two checks fix the boundary: 11879 counts as newer and 11878 does not, so only
        // a number above the installed version is an update. A smaller number, an empty string and
        // a dotted name all give false without throwing.
        assertTrue(AppInfoUtils.checkVersion(context, "11879"));
        assertFalse(AppInfoUtils.checkVersion(context, "11878"));
        assertFalse(AppInfoUtils.checkVersion(context, "9"));
        assertFalse(AppInfoUtils.checkVersion(context, ""));
        assertFalse(AppInfoUtils.checkVersion(context, "1.3.379"));
    }
}
