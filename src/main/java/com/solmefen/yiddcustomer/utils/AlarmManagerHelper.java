/*
 * Schedules and cancels medication reminder alarms that fire AlarmReceiver broadcasts. Each task
 * can have two PendingIntents that share its database id as request code: a daily repeating one
 * with no action and a one-shot delay one with ACTION_DELAY. Only the action keeps them apart,
 * since extras do not count when Android matches intents. cancelAlarm looks both up without
 * creating them and clears the task's notification, keyed by getNotifyTag; the bulk cancels take
 * their tasks from DBUtils. A separate midnight alarm, request code 0 with its own action, resets
 * completion state daily.
 */
package com.solmefen.yiddcustomer.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.List;

/**
 * 用药提醒闹钟工具类
 * 每条提醒任务（TaskInfo）对应一个闹钟，请求码为任务的数据库 id，闹钟响起时由 AlarmReceiver 处理
 */
public class AlarmManagerHelper {

    /**
     * 每日重置完成状态的闹钟请求码
     */
    private static final int RESET_REQUEST_CODE = 0;

    /**
     * 设置每天重复的提醒闹钟，时间已过则从明天开始
     *
     * @param context
     * @param calendar 提醒时间（当天的时、分）
     * @param taskInfo 提醒任务
     */
    public static void setAlarm(Context context, Calendar calendar, TaskInfo taskInfo) {
        // Cloned so that moving the day does not change the caller's Calendar. A time at or before
        // now moves to tomorrow: at 09:30 a reminder for 08:00 first fires tomorrow at 08:00, then
        // every 24 hours; a past start time would make the repeating alarm fire at once.
        Calendar alarmTime = (Calendar) calendar.clone();
        if (alarmTime.getTimeInMillis() <= System.currentTimeMillis()) {
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent for the same task, so
        // rescheduling carries the current uuid and time.
        PendingIntent pendingIntent = getTaskPendingIntent(context, taskInfo, null, PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * 设置一次性的精确提醒（延迟提醒），不影响每天的提醒闹钟
     *
     * @param context
     * @param calendar 提醒时间
     * @param taskInfo 提醒任务
     */
    public static void setExactAlarm(Context context, Calendar calendar, TaskInfo taskInfo) {
        PendingIntent pendingIntent = getTaskPendingIntent(context, taskInfo, Constant.Action.ACTION_DELAY,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = getAlarmManager(context);
        long time = calendar.getTimeInMillis();
        // From Android 12 exact alarms need a permission the user can withhold; without it the
        // alarm falls back to inexact set. From KitKat on, plain set may be deferred, so setExact
        // is used when allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    /**
     * 取消一条提醒任务的闹钟（每天的提醒和延迟提醒），并移除它的通知
     *
     * @param context
     * @param taskInfo 提醒任务
     */
    public static void cancelAlarm(Context context, TaskInfo taskInfo) {
        AlarmManager alarmManager = getAlarmManager(context);
        String[] actions = {null, Constant.Action.ACTION_DELAY};
        for (String action : actions) {
            // FLAG_NO_CREATE returns null when no such alarm was set, so a task with only a daily
            // or only a delay alarm is handled without creating a new PendingIntent. Cancelling
            // the PendingIntent as well makes a later FLAG_NO_CREATE lookup find nothing.
            PendingIntent pendingIntent = getTaskPendingIntent(context, taskInfo, action, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(getNotifyTag(taskInfo.getTaskUUID(), taskInfo.getTaskTime()), Constant.TASK_NOTIFY);
    }

    /**
     * 取消本地所有提醒任务的闹钟
     *
     * @param context
     */
    public static void cancelAllAlarms(Context context) {
        List<TaskInfo> taskInfos = DBUtils.getInstance(context).queryTaskInfo();
        for (TaskInfo taskInfo : taskInfos) {
            cancelAlarm(context, taskInfo);
        }
    }

    /**
     * 取消某个产品（同一个 TaskUUID）下所有提醒的闹钟
     *
     * @param context
     * @param taskUUID 任务 uuid
     */
    public static void cancelProductAlarms(Context context, String taskUUID) {
        List<TaskInfo> taskInfos = DBUtils.getInstance(context).queryProductTaskInfo(taskUUID);
        for (TaskInfo taskInfo : taskInfos) {
            cancelAlarm(context, taskInfo);
        }
    }

    /**
     * 设置每天零点重置所有提醒完成状态的闹钟
     *
     * @param context
     */
    public static void setResetAlarm(Context context) {
        // Next local midnight: called at 15:00 it keeps today's date, sets the time to
        // 00:00:00.000 and adds a day, so the first reset runs tonight at 00:00 and then daily.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(Constant.Action.ACTION_ALARM_RESET);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, RESET_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * 提醒通知的标签：同一时间可以显示多条任务的通知
     *
     * @param taskUUID  任务 uuid
     * @param alarmTime 提醒时间
     * @return
     */
    public static String getNotifyTag(String taskUUID, String alarmTime) {
        // Tasks with the same uuid but different times get different tags, e.g. "u1" and "08:00"
        // give "u1_08:00", so one product can show several notifications under the same id.
        return taskUUID + "_" + alarmTime;
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 提醒任务的 PendingIntent，请求码为任务的数据库 id
     *
     * @param action null 为每天的提醒，ACTION_DELAY 为延迟提醒
     */
    private static PendingIntent getTaskPendingIntent(Context context, TaskInfo taskInfo, String action, int flags) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (action != null) {
            intent.setAction(action);
        }
        intent.putExtra(Constant.Key.TASK_UUID, taskInfo.getTaskUUID());
        intent.putExtra(Constant.Key.ALARM_TIME, taskInfo.getTaskTime());
        return PendingIntent.getBroadcast(context, taskInfo.getId().intValue(), intent, flags | immutableFlag());
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23; on older versions no flag is added.
     */
    private static int immutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
