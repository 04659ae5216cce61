/*
 * Checks what the Application that Robolectric creates has set up: itself as the singleton
 * instance, a DAO session, a location client, one OkHttp interceptor and a daily repeating alarm.
 * Everything is read after start-up, with no further calls into the app.
 */
package com.solmefen.yiddcustomer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The Application starts under Robolectric and sets up what the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class CustomerApplicationTest {

    @Test
    public void startsAndSetsUpNetworkDatabaseAndResetAlarm() {
        CustomerApplication app = (CustomerApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CustomerApplication.getInstance());
        assertNotNull(CustomerApplication.getDaoSession(app).getTaskInfoDao());
        assertNotNull(app.getLocationClient());
        // Exactly one interceptor is expected on the shared OkHttp client.
        assertEquals(1, OkHttpUtils.getInstance().getOkHttpClient().interceptors().size());
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm repeats at the platform's one-day interval.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarmManager).getNextScheduledAlarm().getIntervalMs());
    }
}
