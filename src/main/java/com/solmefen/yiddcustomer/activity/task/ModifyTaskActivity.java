/*
 * Edits an existing reminder task passed in through the intent extra "myTaskInfo", showing its
 * product, user, dose and alarm times, with the times held as four slots in a horizontal list. The
 * product and user can be changed through child activities: the QR scanner, the product list and
 * the user name input. A scan or a product pick reloads the product name, dose and times from the
 * server. Submitting replaces the task: it cancels the alarms and deletes the stored rows for the
 * task's UUID, then writes and schedules one alarm for each filled time slot. The same alarmList
 * feeds both the adapter and the submit path.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.base.CaptureActivity;
import com.solmefen.yiddcustomer.adapter.AlarmRecyclerAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.models.AlarmInfo;
import com.solmefen.yiddcustomer.models.MyTaskInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.TaskProductInfo;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 修改闹钟activity
 */
public class ModifyTaskActivity extends BaseActivity {

    @Bind(R.id.dose_et)
    protected EditText dose_et;

    @Bind(R.id.user_tv)
    protected TextView user_tv;

    @Bind(R.id.drug_tv)
    protected TextView drug_tv;

    @Bind(R.id.alarm_rv)
    protected RecyclerView alarm_rv;

    /**
     * Set from the intent in initView; its UUID keys both the database rows and the scheduled
     * alarms, and submitting keeps that UUID.
     */
    private MyTaskInfo myTaskInfo = null;

    /**
     * One Calendar reused for every alarm's trigger time in SubmitTask.
     */
    private Calendar calendar = null;

    // 当前选择的产品名字
    private String mProductName = null;

    // 获取闹钟list
    private List<String> alarmList = new ArrayList<>();

    // 闹钟
    private List<AlarmInfo> alarmInfos = new ArrayList<>();

    /**
     * Rebuilt each time alarmList is replaced, so the adapter always wraps the current list.
     */
    private AlarmRecyclerAdapter alarmRecyclerAdapter = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "提醒详情";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_modify_task;
    }

    @Override
    protected void initView() {
        initRightButton(R.mipmap.ic_top_qr_scan, 52);
        calendar = Calendar.getInstance();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        alarm_rv.setLayoutManager(linearLayoutManager);
        // The extra must be present, because the next lines call methods on myTaskInfo directly.
        myTaskInfo = (MyTaskInfo) getIntent().getSerializableExtra("myTaskInfo");
        drug_tv.setText(myTaskInfo.getProductName());
        user_tv.setText(myTaskInfo.getUserName());
        dose_et.setText(myTaskInfo.getProductDose());
        // 初始化闹钟
        alarmList = myTaskInfo.getAlarmList();
        // Time slots are "hour:minute" strings, parsed in setAlarmInfos.
        initAlarm(alarmList);
    }

    private void initAlarm(List<String> alarmList) {
        // Pads the list to four slots. For example, one stored time gives addSize 3, so three
        // empty strings are appended. With four or more times, the loop does not run. The list
        // padded is the one myTaskInfo returned.
        int addSize = 4 - alarmList.size();
        for (int i = 0; i < addSize; i++) {
            alarmList.add("");
        }
        alarmRecyclerAdapter = new AlarmRecyclerAdapter(mContext, alarmList);
        alarm_rv.setAdapter(alarmRecyclerAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * 二维码扫描
     */
    @OnClick(R.id.right_ib)
    protected void ScanCode() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        startActivityForResult(intent, Constant.Request.REQUSET_SCAN);
    }

    /**
     * 提交任务
     */
    @OnClick(R.id.submmit_btn)
    protected void SubmitTask() {
        // alarmInfos is rebuilt from the slots on every submit; empty slots are skipped, so
        // all-empty slots end here with a toast.
        setAlarmInfos(alarmList);
        if (alarmInfos == null || alarmInfos.size() == 0) {
            ToastUtil.showToast("您还未添加闹钟");
            return;
        }
        // Values are read from the views, so whatever the scan, product pick, name input or server
        // fill put there is what gets saved.
        String dose = dose_et.getText().toString();
        String user = user_tv.getText().toString();
        String productName = drug_tv.getText().toString();
        if (StringUtils.isEmpty(dose) || StringUtils.isEmpty(user)
                || StringUtils.isEmpty(productName)) {
            ToastUtil.showToast("请完善闹钟信息");
            return;
        }
        String uuid = myTaskInfo.getTaskUUID();
        // Old alarms and rows are removed first, so a time dropped by the edit stops firing before
        // the new set is written under the same UUID.
        AlarmManagerHelper.cancelProductAlarms(mContext, uuid);
        // 删除本地数据
        DBUtils.getInstance(mContext).deleteTasks(uuid);
        for (AlarmInfo alarmInfo : alarmInfos) {
            // 创建闹钟
            TaskInfo taskInfo = new TaskInfo(null, alarmInfo.getTime(), productName.trim(), dose.trim(), user.trim(), uuid);
            // 把闹钟数据写入本地数据库
            DBUtils.getInstance(mContext).insertTaskWithStatus(taskInfo);
            // The trigger is today at the chosen hour and minute with seconds zeroed. For example,
            // "08:30" gives today 08:30:00.000. The date is not advanced here even if that time
            // has already passed.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, alarmInfo.getHourOfDay());
            calendar.set(Calendar.MINUTE, alarmInfo.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Reads back the stored row for this UUID and time, and passes that row to setAlarm.
            TaskInfo taskInfo0 = DBUtils.getInstance(mContext).queryExactTaskInfo(uuid, alarmInfo.getTime());
            AlarmManagerHelper.setAlarm(mContext, calendar, taskInfo0);
        }

        ToastUtil.showToast("修改成功");
        finish();
    }

    private void setAlarmInfos(List<String> mList) {
        alarmInfos = new ArrayList<>();
        for (String str : mList) {
            if (StringUtils.notEmpty(str)) {
                // For example, "08:30" splits into "08" and "30", which parse to hour 8 and minute
                // 30.
                String[] time_arr = str.split(":");
                int hour = Integer.parseInt(time_arr[0]);
                int minute = Integer.parseInt(time_arr[1]);
                alarmInfos.add(new AlarmInfo(hour, minute));
            }
        }
    }

    /**
     * 添加用户名
     */
    @OnClick(R.id.user_ll)
    protected void AddUserName() {
        intent = new Intent(mContext, UserNameInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userName", user_tv.getText().toString().trim());
        intent.putExtras(bundle);
        ModifyTaskActivity.this.startActivityForResult(intent, Constant.Request.REQUEST_GET_USERNAME);
    }

    /**
     * 选择药品
     */
    @OnClick(R.id.drug_ll)
    protected void SelectProduct() {
        intent = new Intent(mContext, TaskProductListActivity.class);
        startActivityForResult(intent, Constant.Request.REQUEST_SELECT_PRODUCT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only when both the request code and its matching result code are
        // returned.
        if (requestCode == Constant.Request.REQUSET_SCAN && resultCode == Constant.Result.REUSLT_SCAN) {
            String barcode = data.getStringExtra("barcode");
            if (StringUtils.isEmpty(barcode)) {
                ToastUtil.showToast("未获取二维码数据");
            } else {
                // Accepts only a fixed barcode URL prefix followed by exactly 15 characters from
                // the digits and the listed uppercase letters; anything else gets an error toast.
                if (barcode.matches("^http\\:\\/\\/www\\.vendor\\.example\\/product\\/mobile\\/barcode\\/[0123456789ABCDEFGHJKLMNPQRST]{15}$")) {
                    // Stripping the prefix leaves just the 15-character code sent to the server.
                    String code = barcode.replace("http://www.vendor.example/product/mobile/barcode/", "");
                    getTaskProductInfo(code, null);
                } else {
                    ToastUtil.showToast("二维码错误");
                }
            }
        } else if (requestCode == Constant.Request.REQUEST_SELECT_PRODUCT && resultCode == Constant.Result.RESULT_SELECT_PRODUCT) {
            // The picked name is shown at once, but a successful lookup clears it and replaces it
            // with the server's name.
            mProductName = data.getStringExtra("productName");
            if (StringUtils.notEmpty(mProductName)) {
                drug_tv.setText(mProductName);
            }
            getTaskProductInfo(null, data.getStringExtra("productId"));
        } else if (requestCode == Constant.Request.REQUEST_GET_USERNAME && resultCode == Constant.Result.RESULT_GET_USERNAME) {
            user_tv.setText(data.getStringExtra("userName"));
        }
    }

    /**
     * 根据二维码或者产品id获取用药时间详情
     *
     * @param code      二维码
     * @param productId 产品id
     */
    private void getTaskProductInfo(String code, String productId) {
        OkHttpClientManager.getInstance().getTaskProductInfo(code, productId, new YDDNetworkListener<List<TaskProductInfo>>() {

            @Override
            public void onSuccess(RemoteReturnData<List<TaskProductInfo>> data) {
                // Only a non-empty result resets and refills the view; a null or empty result
                // leaves the current values and shows a toast.
                if (data.getResult() != null && !data.getResult().isEmpty()) {
                    resetView();
                    List<TaskProductInfo> taskProductInfos = data.getResult();
                    for (int i = 0; i < taskProductInfos.size(); i++) {
                        // The i-th result's send time goes into slot i, and any slots beyond the
                        // results stay empty.
                        alarmList.set(i, taskProductInfos.get(i).getSendTime());
                    }
                    // The first entry supplies the product name and dose for the whole task.
                    mProductName = taskProductInfos.get(0).getProductName();
                    drug_tv.setText(mProductName);
                    dose_et.setText(taskProductInfos.get(0).getDosage());
                    alarmRecyclerAdapter = new AlarmRecyclerAdapter(mContext, alarmList);
                    alarm_rv.setAdapter(alarmRecyclerAdapter);
                } else {
                    ToastUtil.showToast("没有服用信息！");
                }
            }

            @Override
            public void onFailure(String reason) {
                ShowFailureMsg(reason);
            }

            @Override
            public void onFinished() {
                // Closes the network dialog after either success or failure.
                closeNetDialog();
            }
        });
    }

    private void resetView() {
        mProductName = null;
        alarmInfos = new ArrayList<>();
        // A fixed-size list of four empty slots; set() works on it, which the success path relies
        // on.
        alarmList = Arrays.asList("", "", "", "");
        alarmRecyclerAdapter = new AlarmRecyclerAdapter(mContext, alarmList);
        alarm_rv.setAdapter(alarmRecyclerAdapter);
        drug_tv.setText("");
        dose_et.setText("");
    }
}
