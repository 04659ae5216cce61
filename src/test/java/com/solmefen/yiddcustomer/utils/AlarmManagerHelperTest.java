/*
 * Schedules a stored reminder task through AlarmManagerHelper under Robolectric and reads the
 * result back from the shadow AlarmManager. It expects exactly one new alarm that repeats daily,
 * fires at 08:30 in the future and carries the task uuid in its intent. Cancelling by that uuid
 * must bring the alarm count back to where it started.
 */
package com.solmefen.yiddcustomer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.robolectric.Shadows.shadowOf;

/** A reminder task gets a daily alarm at its time, and cancelling the task's alarms removes it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmManagerHelperTest {

    @Test
    public void setsAndCancelsATasksDailyAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Counting from this baseline instead of from zero keeps the checks true whatever alarms
        // the app scheduled before the test began.
        int before = alarms.getScheduledAlarms().size(); // the Application's daily status reset

        DBUtils db = DBUtils.getInstance(context);
        // Emptying the table first means the lookup below can only find the row inserted here.
        db.deleteAllTask();
        db.insertTaskWithStatus(new TaskInfo(null, "08:30", "阿莫西林", "2", "张三", "uuid-alarm"));
        TaskInfo task = db.queryExactTaskInfo("uuid-alarm", "08:30");

        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 30);
        // Seconds and milliseconds are zeroed so the requested time is exactly 08:30:00.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        AlarmManagerHelper.setAlarm(context, at, task);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(before + 1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm each : scheduled) { // the list is ordered by trigger time
            if ("uuid-alarm".equals(shadowOf(each.operation).getSavedIntent().getStringExtra(Constant.Key.TASK_UUID))) {
                alarm = each;
            }
        }
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar fires = Calendar.getInstance();
        fires.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, fires.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, fires.get(Calendar.MINUTE));
        // This must hold even when the test runs after 08:30, so setAlarm has to move a past time
        // forward: at 10:00, 08:30 today is already past, and only a later day keeps hour 8 and
        // minute 30 while passing this check.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        AlarmManagerHelper.cancelProductAlarms(context, "uuid-alarm");
        // Returning to the baseline shows the cancel removed this task's alarm and left the others
        // in place.
        assertEquals(before, alarms.getScheduledAlarms().size());
    }
}
