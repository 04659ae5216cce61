/*
 * Lists the medication reminder tasks stored in the local database. onResume queries them again
 * each time the screen shows and sets a new adapter. A tap passes the chosen task to
 * ModifyTaskActivity in a Bundle. A long press asks for confirmation, then cancels that task's
 * alarms, deletes its status rows and task rows by UUID, and reloads the list.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.TaskListAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.models.MyTaskInfo;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;

import java.util.List;

/**
 * 我的提醒（全部服药提醒任务，点击修改，长按删除）
 */
public class TaskListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ListView task_list_view;
    private List<MyTaskInfo> myTaskInfos = null;
    private TaskListAdapter taskListAdapter = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "我的提醒";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    protected void initView() {
        task_list_view = (ListView) findViewById(R.id.task_list_view);
        // The empty text shows in place of the list whenever the adapter has no rows.
        task_list_view.setEmptyView(findViewById(R.id.empty_tv));
        task_list_view.setOnItemClickListener(this);
        task_list_view.setOnItemLongClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从修改页面返回时刷新
        initDataList();
    }

    private void initDataList() {
        // A new adapter is built on every reload instead of updating the old one. Both item
        // handlers read rows from whichever adapter was set last.
        myTaskInfos = DBUtils.getInstance(mContext).queryMyTask();
        taskListAdapter = new TaskListAdapter(mContext, myTaskInfos);
        task_list_view.setAdapter(taskListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyTaskInfo myTaskInfo = taskListAdapter.getItem(position);
        // intent is inherited from the base class, not a local variable.
        intent = new Intent(mContext, ModifyTaskActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("myTaskInfo", myTaskInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(mContext)
                .setTitle("注意")
                .setMessage("是否删除此药品的全部提醒？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is read when the user confirms, using the position captured at
                        // the long press and the adapter current at that moment.
                        MyTaskInfo myTaskInfo = taskListAdapter.getItem(position);
                        String uuid = myTaskInfo.getTaskUUID();
                        // 先取消闹钟，再删除本地数据
                        AlarmManagerHelper.cancelProductAlarms(mContext, uuid);
                        // One status row is deleted for each alarm time listed for this UUID. The
                        // task rows are deleted only after this loop.
                        for (String time : DBUtils.getInstance(mContext).getAlarmList(uuid)) {
                            DBUtils.getInstance(mContext).deleteStatus(uuid, time);
                        }
                        DBUtils.getInstance(mContext).deleteTasks(uuid);
                        // Reloading makes the deleted task disappear from the list.
                        initDataList();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }
}
