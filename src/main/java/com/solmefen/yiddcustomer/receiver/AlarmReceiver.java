/*
 * Handles the alarms set by AlarmManagerHelper. A reset broadcast clears every reminder's
 * completion status and stops there. Any other broadcast looks up the task by UUID and alarm time
 * and records a not-done status for that time. It then posts a notification only if the reminder
 * is still not marked done, and tapping it opens TaskDetailActivity with the task.
 */
package com.solmefen.yiddcustomer.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.solmefen.yiddcustomer.activity.task.TaskDetailActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.StatusInfo;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;

/**
 * 用药提醒闹钟的接收者（AlarmManagerHelper 设置的闹钟）
 * 提醒闹钟、延迟提醒：当天未完成则显示提醒通知，点击进入提醒详情；重置闹钟：每天零点重置所有提醒的完成状态
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DBUtils dbUtils = DBUtils.getInstance(context);
        // Reset needs no task data and returns early, so no notification is posted.
        if (Constant.Action.ACTION_ALARM_RESET.equals(intent.getAction())) {
            dbUtils.resetStatus();
            return;
        }

        String taskUUID = intent.getStringExtra(Constant.Key.TASK_UUID);
        String alarmTime = intent.getStringExtra(Constant.Key.ALARM_TIME);
        TaskInfo taskInfo = null;
        // One UUID can hold several times, so only the entry whose time equals this alarm's is
        // kept; with duplicates the last match wins, since the loop doesn't break.
        for (TaskInfo task : dbUtils.queryProductTaskInfo(taskUUID)) {
            if (task.getTaskTime().equals(alarmTime)) {
                taskInfo = task;
            }
        }
        // 任务已被删除
        if (taskInfo == null) {
            return;
        }
        // 记录本次提醒的状态（已有记录则不变）
        dbUtils.insertStatus(new StatusInfo(null, alarmTime, false, taskUUID));
        // 今天已经完成
        if (dbUtils.getStatus(taskUUID, alarmTime)) {
            return;
        }
        showNotification(context, taskInfo);
    }

    /**
     * 显示用药提醒通知
     */
    private void showNotification(Context context, TaskInfo taskInfo) {
        Intent detailIntent = new Intent(context, TaskDetailActivity.class);
        detailIntent.putExtra(Constant.Key.TASK_INFO, taskInfo);
        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The task id is the request code, so each task gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras when the same task alarms again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, taskInfo.getId().intValue(), detailIntent, flags);

        String title = "用药提醒";
        // Reads as time, user name, product name and tablets per dose, e.g. "08:00
        // <user>的服药：<product>，一次2片", with both names trimmed.
        String text = taskInfo.getTaskTime() + " " + taskInfo.getUserName().trim() + "的服药："
                + taskInfo.getProductName().trim() + "，一次" + taskInfo.getProductDose() + "片";
        // Falls back to a system reminder icon when the application declares no icon (0).
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_popup_reminder)
                .setTicker(text)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is built from UUID and time with a fixed id, so each reminder time keeps its own
        // notification and a repeat alarm replaces it.
        notificationManager.notify(AlarmManagerHelper.getNotifyTag(taskInfo.getTaskUUID(), taskInfo.getTaskTime()),
                Constant.TASK_NOTIFY, notification);
    }
}
