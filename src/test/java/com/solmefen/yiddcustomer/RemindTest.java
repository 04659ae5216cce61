/*
 * Tests medicine reminders against the app's local task database, Robolectric's alarm manager and
 * the stub server. newTask writes a daily 08:00 and 20:00 task straight into DBUtils and schedules
 * its alarms through AlarmManagerHelper, as the add-reminder screen would. alarms() then finds
 * scheduled alarms by the task UUID and action stored in their intents, keyed by time. Tests fire
 * alarm PendingIntents by hand, open screens from saved intents, feed activity results back
 * manually, and drive the time picker and popup menu directly. After each test every task is
 * deleted and the cache is cleared.
 */
package com.solmefen.yiddcustomer;

import static com.solmefen.yiddcustomer.Screens.click;
import static com.solmefen.yiddcustomer.Screens.extras;
import static com.solmefen.yiddcustomer.Screens.items;
import static com.solmefen.yiddcustomer.Screens.newUser;
import static com.solmefen.yiddcustomer.Screens.next;
import static com.solmefen.yiddcustomer.Screens.open;
import static com.solmefen.yiddcustomer.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.gson.JsonArray;
import com.solmefen.yiddcustomer.activity.task.AddTaskActivity;
import com.solmefen.yiddcustomer.activity.task.ModifyTaskActivity;
import com.solmefen.yiddcustomer.activity.task.TaskDetailActivity;
import com.solmefen.yiddcustomer.activity.task.TodayTaskActivity;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.models.MyTaskInfo;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.models.ProductInfo;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Reminders: add a task, its alarms, the notification, 已服药, 15分钟后提醒, modify, upload and download. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    /**
     * Field initialisers run for each test instance, so the server and database helper are fetched
     * before every test.
     */
    private final StubServer server = Net.server();
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBUtils db = DBUtils.getInstance(context);

    @After
    public void clear() {
        db.deleteAllTask();
        Cache.clear();
    }

    /** 某个提醒任务的闹钟：按闹钟的 Intent 找，时间 -> 闹钟 */
    private TreeMap<String, ScheduledAlarm> alarms(String uuid, String action) {
        // The TreeMap sorts by "HH:mm" text, so keySet lists times in order, for example [08:00,
        // 20:00]. A second alarm with the same time replaces the first.
        TreeMap<String, ScheduledAlarm> found = new TreeMap<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(a.operation).getSavedIntent();
            // A null action matches only alarms whose intent has no action, which are the daily
            // ones; ACTION_DELAY selects the snooze alarm.
            if (uuid.equals(intent.getStringExtra(Constant.Key.TASK_UUID))
                    && (action == null ? intent.getAction() == null : action.equals(intent.getAction()))) {
                found.put(intent.getStringExtra(Constant.Key.ALARM_TIME), a);
            }
        }
        return found;
    }

    /** 一个每天 08:00 和 20:00 的提醒，如添加提醒页建的 */
    private String newTask(String user) {
        // nanoTime makes each uuid unique, so alarms left over from earlier tests never match this
        // task.
        String uuid = "uuid-" + System.nanoTime();
        for (String time : new String[]{"08:00", "20:00"}) {
            db.insertTaskWithStatus(new TaskInfo(null, time, "布洛芬缓释胶囊", "1", user, uuid));
            // Today's date at the given hour, with minutes, seconds and milliseconds zeroed.
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // The row is read back after the insert, so the alarm gets the stored row and not the
            // TaskInfo built with a null first field.
            AlarmManagerHelper.setAlarm(context, at, db.queryExactTaskInfo(uuid, time));
        }
        return uuid;
    }

    /** 点闹钟的一格，在时间选择框里选好时间，点确定 */
    private static void pickTime(Activity a, int slot, int hour, int minute) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.alarm_rv);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Creates and binds a fresh holder for the slot instead of using an on-screen view, so the
        // slot does not need to be laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(slot));
        adapter.bindViewHolder(holder, slot);
        holder.itemView.findViewById(R.id.time_rl).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the time-set handler posted, so the caller sees its toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addATaskWithTwoTimesSetsItsAlarms() {
        Activity add = open(AddTaskActivity.class, extras());
        // Submitting before any alarm exists must be refused.
        click(add, R.id.submmit_btn);
        assertEquals("您还未添加闹钟", ShadowToast.getTextOfLatestToast());

        // 选药品：带出它的服用时间（08:00、20:00）和剂量
        click(add, R.id.drug_ll);
        // peek leaves the intent in place so it can be paired with the result later; next(add)
        // then opens that activity.
        Intent askedDrug = shadowOf(add).peekNextStartedActivity();
        Activity drugs = next(add);
        ListView list = (ListView) drugs.findViewById(R.id.product_list_view);
        Net.until(() -> items(list) > 0);
        for (int i = 0; i < items(list); i++) {
            // Clicks the product with id "3", wherever it sits in the list, which brings in the
            // 08:00 and 20:00 times and a dose of 1.
            if ("3".equals(((ProductInfo) list.getAdapter().getItem(i)).getProductId())) {
                shadowOf(list).performItemClick(i);
            }
        }
        // Results are not passed between activities automatically, so the picker's result code and
        // intent are handed to the add screen here.
        shadowOf(add).receiveResult(askedDrug, shadowOf(drugs).getResultCode(), shadowOf(drugs).getResultIntent());
        Net.until(() -> "1".equals(text(add, R.id.dose_et)));

        // Slot 2 comes after the two times the drug brought in, and choosing 08:00 there
        // duplicates one of them, so it is refused.
        pickTime(add, 2, 8, 0);
        assertEquals("闹钟已存在", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.dose_et)).setText("");
        click(add, R.id.submmit_btn);
        assertEquals("请完善闹钟信息", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.dose_et)).setText("2");

        // 服用人：空的名字不收
        click(add, R.id.user_ll);
        Intent askedName = shadowOf(add).peekNextStartedActivity();
        Activity name = next(add);
        click(name, R.id.rightTV);
        assertEquals("请输入服用人的姓名", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the user name unique, so the loop below finds only this test's
        // rows in the shared database.
        String user = "王芳" + System.nanoTime();
        ((EditText) name.findViewById(R.id.name_et)).setText(user);
        click(name, R.id.rightTV);
        shadowOf(add).receiveResult(askedName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());

        click(add, R.id.submmit_btn);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        String uuid = null;
        // All rows for this user share one uuid, and each must carry the chosen product and dose
        // 2.
        for (TaskInfo t : db.queryTaskInfo()) {
            if (user.equals(t.getUserName())) {
                uuid = t.getTaskUUID();
                assertEquals("布洛芬缓释胶囊", t.getProductName());
                assertEquals("2", t.getProductDose());
            }
        }
        // One daily alarm for each of the two times.
        assertEquals("[08:00, 20:00]", alarms(uuid, null).keySet().toString());
    }

    @Test
    public void anAlarmFiringPostsTheNotificationUntilTheDoseIsTaken() throws Exception {
        String uuid = newTask("李明");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag depends on both uuid and time, so each time of a task posts its own
        // notification.
        String tag = AlarmManagerHelper.getNotifyTag(uuid, "20:00");
        // Sending the PendingIntent fires the alarm by hand, and idling the looper lets the
        // notification be posted.
        alarms(uuid, null).get("20:00").operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(tag, Constant.TASK_NOTIFY);
        assertNotNull(posted);
        assertTrue(shadowOf(posted).getContentText().toString().contains("李明的服药：布洛芬缓释胶囊"));

        // 点通知打开提醒详情，点“已服药”
        Intent detailIntent = shadowOf(posted.contentIntent).getSavedIntent();
        // Opening the notification's own saved intent gives the detail screen exactly the extras
        // the notification carries.
        Activity detail = open(detailIntent);
        assertEquals("20:00", text(detail, R.id.task_time_tv));
        click(detail, R.id.done_btn);
        assertTrue(detail.isFinishing());
        // Only the 20:00 entry is marked as taken; 08:00 stays open.
        assertTrue(db.getStatus(uuid, "20:00"));
        assertFalse(db.getStatus(uuid, "08:00"));
        // Reopening the same detail shows the done button disabled once the dose is taken.
        assertFalse(open(detailIntent).findViewById(R.id.done_btn).isEnabled());

        // 今天已服过：闹钟再响也不再提醒
        notifications.cancelAll();
        // After cancelAll, the same alarm fires again, and the absence of a new notification shows
        // that the taken dose suppresses it.
        alarms(uuid, null).get("20:00").operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(tag, Constant.TASK_NOTIFY));
    }

    @Test
    public void remindAgainIn15MinutesSetsAOneOffAlarm() {
        String uuid = newTask("李明");
        Activity detail = open(TaskDetailActivity.class, extras("task_info", db.queryExactTaskInfo(uuid, "08:00")));
        // before and after bracket the click, so the trigger is checked without a fixed clock.
        // With before = T, the trigger must fall in (T + 14 min, after + 15 min].
        long before = System.currentTimeMillis();
        click(detail, R.id.delay_btn);
        long after = System.currentTimeMillis();
        assertTrue(detail.isFinishing());
        ScheduledAlarm delay = alarms(uuid, Constant.Action.ACTION_DELAY).get("08:00");
        // An interval of 0 means the alarm fires once and does not repeat.
        assertEquals(0, delay.getIntervalMs());
        assertTrue(delay.getTriggerAtMs() > before + 14 * 60000 && delay.getTriggerAtMs() <= after + 15 * 60000);
        // The daily alarms, which have no action, remain the original two.
        assertEquals(2, alarms(uuid, null).size()); // 每天的闹钟不变
    }

    @Test
    public void modifyATask() {
        String uuid = newTask("李明");
        MyTaskInfo mine = null;
        for (MyTaskInfo m : db.queryMyTask()) {
            // Keeps the last entry whose uuid matches, and stays null if none does.
            mine = uuid.equals(m.getTaskUUID()) ? m : mine;
        }
        Activity modify = open(ModifyTaskActivity.class, extras("myTaskInfo", mine));
        // Adds 12:30 in slot 2, after the existing 08:00 and 20:00.
        pickTime(modify, 2, 12, 30);
        ((EditText) modify.findViewById(R.id.dose_et)).setText("3");
        click(modify, R.id.submmit_btn);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        List<String> doses = new ArrayList<>();
        for (TaskInfo t : db.queryProductTaskInfo(uuid)) {
            doses.add(t.getTaskTime() + " " + t.getProductDose());
        }
        Collections.sort(doses);
        // The new dose of 3 applies to every time of the task, including the added 12:30, and each
        // time gets a daily alarm.
        assertEquals("[08:00 3, 12:30 3, 20:00 3]", doses.toString());
        assertEquals("[08:00, 12:30, 20:00]", alarms(uuid, null).keySet().toString());
    }

    /** 今日提醒页右上角的同步菜单，选一项 */
    private static void sync(Activity today, int item) {
        // Opens the popup, then calls its item listener directly with the menu item found by id.
        click(today, R.id.right_sec_ib);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void uploadAndDownloadTheTasks() {
        // While logged out, the sync button shows a login prompt instead of the menu.
        Cache.clear();
        Activity today = open(TodayTaskActivity.class, extras());
        click(today, R.id.right_sec_ib);
        assertEquals("请您先登录，然后同步提醒", ShadowToast.getTextOfLatestToast());

        String uid = newUser().getUserId();
        String uuid = newTask("李明");
        sync(today, R.id.upload_task);
        Net.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload stores the task's two rows as one entry under the user's id, with a times
        // array holding both times.
        synchronized (server.store()) {
            JsonArray saved = server.store().tasks.get(uid);
            assertEquals(1, saved.size());
            assertEquals("[\"08:00\",\"20:00\"]", saved.get(0).getAsJsonObject().get("times").toString());
        }

        // The alarms are cancelled and the database wiped, so both rows and both daily alarms can
        // only come back through the download.
        AlarmManagerHelper.cancelProductAlarms(context, uuid);
        db.deleteAllTask();
        sync(today, R.id.download_task);
        Net.until(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, db.queryProductTaskInfo(uuid).size());
        assertEquals("[08:00, 20:00]", alarms(uuid, null).keySet().toString());
    }
}
