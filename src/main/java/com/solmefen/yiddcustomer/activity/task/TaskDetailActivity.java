/*
 * Shows one medicine reminder, read from the "task_info" intent extra, and lets the user mark it
 * done or postpone it. initView fills the four text views from the TaskInfo and asks DBUtils
 * whether this task UUID at this time is already completed; if so, both buttons are disabled and
 * greyed. completedTask records completion through DBUtils. delayAlarm hands the same TaskInfo to
 * AlarmManagerHelper with a time 15 minutes from now. Both actions close the screen.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;

import java.util.Calendar;

/**
 * 用药提醒详情界面
 */
public class TaskDetailActivity extends BaseActivity {

    // 时间提示框
    @Bind(R.id.task_time_tv)
    protected TextView task_time_tv;

    // 用户姓名
    @Bind(R.id.task_user_tv)
    protected TextView task_user_tv;

    // 药品名称
    @Bind(R.id.task_product_tv)
    protected TextView task_product_tv;

    // 用药量提示框
    @Bind(R.id.task_dose_tv)
    protected TextView task_dose_tv;

    // 完成
    @Bind(R.id.done_btn)
    protected Button done_btn;

    // 延迟提醒
    @Bind(R.id.delay_btn)
    protected Button delay_btn;

    // 定时提醒任务ID
    private String taskUUID = null;

    // 提醒时间
    private String alarmTime = null;

    // 当前用药任务信息
    private TaskInfo taskInfo = null;

    /**
     * Created in initView and reused by delayAlarm to build the delayed alarm time.
     */
    private Calendar calendar = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "时间提醒";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        // If the extra is missing, taskInfo is null and the following lines throw.
        taskInfo = (TaskInfo) getIntent().getSerializableExtra("task_info");
        task_time_tv.setText(taskInfo.getTaskTime());
        task_product_tv.setText(taskInfo.getProductName().trim());
        // A dose of 2 is shown as "一次2片".
        task_dose_tv.setText("一次" + taskInfo.getProductDose() + "片");
        task_user_tv.setText(taskInfo.getUserName().trim() + "的服药");
        // 如果已经完成当前的任务
        boolean isCompleted = DBUtils.getInstance(mContext).getStatus(taskInfo.getTaskUUID(), taskInfo.getTaskTime());
        // setEnabled alone keeps the old look, so the disabled drawable and text colours are
        // applied too. The time text takes the completed colour.
        if (isCompleted) {
            done_btn.setEnabled(false);
            delay_btn.setEnabled(false);
            done_btn.setBackgroundResource(R.drawable.shape_button_disable);
            delay_btn.setBackgroundResource(R.drawable.shape_button_disable);
            done_btn.setTextColor(getResources().getColor(R.color.white));
            delay_btn.setTextColor(getResources().getColor(R.color.white));
            task_time_tv.setTextColor(getResources().getColor(R.color.task_completed));
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 延迟提醒
     */
    @OnClick(R.id.delay_btn)
    protected void delayAlarm(View view) {
        // The delay starts from the current time, not the task's scheduled time, so each delay
        // pushes the alarm further on.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 15);// 在当前时间上加15分钟闹钟时间
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        // Seconds and milliseconds are zeroed: pressed at 10:07:42, the alarm time becomes
        // 10:22:00.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        AlarmManagerHelper.setExactAlarm(mContext, calendar, taskInfo);
        finish();
    }

    /**
     * 完成当前提醒任务
     */
    @OnClick(R.id.done_btn)
    protected void completedTask() {
        // Writes the same UUID and time pair that initView checks, so reopening this task shows
        // its buttons disabled.
        DBUtils.getInstance(mContext).updateStatus(taskInfo.getTaskUUID(), taskInfo.getTaskTime());
        finish();
    }
}
