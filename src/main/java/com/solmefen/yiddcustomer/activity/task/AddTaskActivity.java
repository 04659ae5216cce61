/*
 * Builds a medication reminder. The user picks a product from a list or scans a product QR code,
 * and either way the product's schedule is fetched from the server to fill the name, dose and up
 * to four alarm times. The user then enters a user name and submits. Submission turns each filled
 * time slot into a stored TaskInfo row, all sharing one UUID, and schedules an alarm for each row.
 * alarmList is the state shared with the RecyclerView adapter, and whenever the list is replaced a
 * new adapter is set over it. Child screens report back through onActivityResult, matched by
 * request and result code.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.config.Constant;
import com.solmefen.yiddcustomer.activity.base.CaptureActivity;
import com.solmefen.yiddcustomer.adapter.AlarmRecyclerAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.models.AlarmInfo;
import com.solmefen.yiddcustomer.models.RemoteReturnData;
import com.solmefen.yiddcustomer.models.TaskProductInfo;
import com.solmefen.yiddcustomer.network.OkHttpClientManager;
import com.solmefen.yiddcustomer.network.YDDNetworkListener;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;
import com.solmefen.yiddcustomer.utils.CommonUtil;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AddTaskActivity extends BaseActivity {

    @Bind(R.id.drug_tv)
    protected TextView drug_tv;
    @Bind(R.id.dose_et)
    protected EditText dose_et;
    @Bind(R.id.user_tv)
    protected TextView user_tv;
    @Bind(R.id.alarm_rv)
    protected RecyclerView alarm_rv;

    /**
     * Created once in initView and reset to the current time before each alarm is scheduled in
     * SubmitTask.
     */
    private Calendar calendar = null;

    /**
     * Must be non-empty for SubmitTask to proceed; set by the picker result and then overwritten
     * by the product name the server returns.
     */
    private String mProductName = null;

    private List<AlarmInfo> alarmInfos = new ArrayList<>();
    /**
     * Four fixed slots of time strings, where an empty string means unused; Arrays.asList gives a
     * fixed-size list, so slots are replaced with set and never added or removed.
     */
    private List<String> alarmList = Arrays.asList("", "", "", "");
    private AlarmRecyclerAdapter alarmRecyclerAdapter = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "添加提醒";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_task;
    }

    @Override
    protected void initView() {
        initRightButton(R.mipmap.ic_top_qr_scan, 52);
        calendar = Calendar.getInstance();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        alarm_rv.setLayoutManager(linearLayoutManager);
        alarmRecyclerAdapter = new AlarmRecyclerAdapter(mContext, alarmList);
        alarm_rv.setAdapter(alarmRecyclerAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a hint on the scan button half a second after the screen resumes; the usage id
        // keys the library's record of whether this hint was already shown, and performClick
        // passes the tap on to the scan button.
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("您可以点此扫描药品上的二维码添加默认的服用提醒")
                .setTarget(findViewById(R.id.right_ib))
                .setUsageId("AddTask")
                .show();
    }

    @OnClick(R.id.drug_ll)
    protected void SelectProduct(){
        intent = new Intent(this, TaskProductListActivity.class);
        startActivityForResult(intent, Constant.Request.REQUEST_SELECT_PRODUCT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The barcode must be the full product URL ending in exactly 15 characters from the listed
        // set; only then is the prefix stripped and the remaining code sent to the server with no
        // product id.
        if(requestCode == Constant.Request.REQUSET_SCAN && resultCode == Constant.Result.REUSLT_SCAN){
            final String barcode = data.getStringExtra("barcode");
            if(StringUtils.isEmpty(barcode)){
                ToastUtil.showToast("未获取二维码数据");
            }else {
                if(barcode.matches("^http\\:\\/\\/www\\.pharma-shop\\.example\\/product\\/mobile\\/barcode\\/[0123456789ABCDEFGHJKLMNPQRST]{15}$")){
                    // strip the URL prefix, keeping only the product code
                    String code = barcode.replaceAll("http\\:\\/\\/www.pharma-shop.example\\/product\\/mobile\\/barcode\\/", "");
                    getTaskProductInfo(code, null);
                }else{
                    ToastUtil.showToast("二维码错误");
                }
            }
        }else if(requestCode == Constant.Request.REQUEST_SELECT_PRODUCT && resultCode == Constant.Result.RESULT_SELECT_PRODUCT){
            mProductName = data.getStringExtra("productName");
            if(StringUtils.notEmpty(mProductName)) drug_tv.setText(mProductName);
            getTaskProductInfo(null, data.getStringExtra("productId"));
        }else if(requestCode == Constant.Request.REQUEST_GET_USERNAME && resultCode == Constant.Result.RESULT_GET_USERNAME){
            user_tv.setText(data.getStringExtra("userName"));
        }
    }

    @OnClick(R.id.user_ll)
    protected void AddUserName(){
        intent = new Intent(mContext, UserNameInputActivity.class);
        startActivityForResult(intent, Constant.Request.REQUEST_GET_USERNAME);
    }

    @OnClick(R.id.right_ib)
    protected void ScanCode(){
        Intent it = new Intent(mContext, CaptureActivity.class);
        startActivityForResult(it, Constant.Request.REQUSET_SCAN);
    }

    @OnClick(R.id.submmit_btn)
    protected void SubmitTask(){
        // Rebuilds alarmInfos from the slots of alarmList as they stand at submit time; this is
        // the same list the adapter displays.
        setAlarmInfos(alarmList);
        if(alarmInfos == null || alarmInfos.size() == 0){
            ToastUtil.showToast("您还未添加闹钟");
            return;
        }

        String dose = dose_et.getText().toString();
        String user = user_tv.getText().toString();
        // mProductName is checked rather than the text of drug_tv, so a product must have come
        // from the picker or from the server.
        if(StringUtils.isEmpty(dose) || StringUtils.isEmpty(user) || StringUtils.isEmpty(mProductName)){
            ToastUtil.showToast("请完善闹钟信息");
            return;
        }
        // One UUID groups all alarms of this reminder; each row is stored and then read back by
        // UUID and time, so the alarm is scheduled with the stored record.
        String taskUuid = CommonUtil.getUUID();
        for (AlarmInfo alarmInfo: alarmInfos) {
            TaskInfo taskInfo = new TaskInfo(null, alarmInfo.getTime(), mProductName, dose.trim(), user, taskUuid);
            DBUtils.getInstance(mContext).insertTaskWithStatus(taskInfo);
            // Each alarm is placed on today's date at the slot's time with seconds and
            // milliseconds zeroed; for example, slot "08:30" gives today at 08:30:00.000.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, alarmInfo.getHourOfDay());
            calendar.set(Calendar.MINUTE, alarmInfo.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            AlarmManagerHelper.setAlarm(mContext, calendar,
                    DBUtils.getInstance(mContext).queryExactTaskInfo(taskUuid, alarmInfo.getTime()));
        }

        ToastUtil.showToast("创建成功");
        finish();
    }

    /**
     * Each non-empty slot must be "hour:minute"; "21:05" splits into "21" and "05" and gives
     * AlarmInfo(21, 5). Empty slots are skipped, so four empty slots leave alarmInfos empty.
     */
    private void setAlarmInfos(List<String> alarmList) {
        alarmInfos = new ArrayList<>();
        for (String time: alarmList) {
            if(StringUtils.notEmpty(time)){
                String[] time_arr = time.split(":");
                int hour = Integer.parseInt(time_arr[0]);
                int minute = Integer.parseInt(time_arr[1]);
                alarmInfos.add(new AlarmInfo(hour, minute));
            }
        }
    }

    /**
     * Callers pass either a scanned code or a product id, with the other null. The server answers
     * with one entry per dosing time, and the first entry also supplies the product name and
     * dosage.
     */
    private void getTaskProductInfo(String code, String productId) {
        OkHttpClientManager.getInstance().getTaskProductInfo(code, productId,
                new YDDNetworkListener<List<TaskProductInfo>>() {
                    @Override
                    public void onSuccess(RemoteReturnData<List<TaskProductInfo>> data) {
                        if(data.getResult() != null && !data.getResult().isEmpty()) {
                            // Clears the previous product and slots first, so times from an
                            // earlier product do not remain in slots the new result does not fill.
                            resetView();
                            List<TaskProductInfo> taskProductInfos = data.getResult();
                            // Entry i fills slot i, so slots beyond the number of entries returned
                            // stay empty.
                            for (int i = 0; i < taskProductInfos.size(); i++) {
                                alarmList.set(i, taskProductInfos.get(i).getSendTime());
                            }
                            mProductName = taskProductInfos.get(0).getProductName();
                            drug_tv.setText(mProductName);
                            dose_et.setText(taskProductInfos.get(0).getDosage());

                            // A new adapter is set over the now-filled list so the row views are
                            // rebuilt with the new times.
                            alarmRecyclerAdapter = new AlarmRecyclerAdapter(mContext, alarmList);
                            alarm_rv.setAdapter(alarmRecyclerAdapter);
                        }else{
                            ToastUtil.showToast("没有服用信息！");
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        ShowFailureMsg(reason);
                    }

                    @Override
                    public void onFinished() {
                        closeNetDialog();
                    }
                });
    }

    /**
     * Returns the form to empty: a fresh four-slot list with a new adapter over it, because the
     * previous adapter still holds the old list.
     */
    private void resetView() {
        mProductName = null;
        alarmInfos = new ArrayList<>();
        alarmList = Arrays.asList("", "", "", "");
        alarmRecyclerAdapter = new AlarmRecyclerAdapter(mContext, alarmList);
        alarm_rv.setAdapter(alarmRecyclerAdapter);
        drug_tv.setText("");
        dose_et.setText("");
    }
}
