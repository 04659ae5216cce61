/*
 * Shows the locally stored reminder tasks as a sorted list, with buttons to open the task list,
 * add a task and sync, plus tap-to-view and long-press-to-delete on list rows. Each onResume
 * reloads the tasks from DBUtils, sorts them with TaskInfo.ComparatorTask and installs a new
 * adapter, so changes made on other screens show up on return. While the activity is started it
 * receives ApplicationEvent messages on the EventBus; their ids either spin or stop the sync
 * button's rotation, or reload the list. The download and upload themselves are run by
 * CustomerApplication.
 */
package com.solmefen.yiddcustomer.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.solmefen.yiddcustomer.R;
import com.solmefen.yiddcustomer.adapter.TodayTaskAdapter;
import com.solmefen.yiddcustomer.base.BaseActivity;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.database.Cache;
import com.solmefen.yiddcustomer.database.DBUtils;
import com.solmefen.yiddcustomer.database.TaskInfo;
import com.solmefen.yiddcustomer.event.ApplicationEvent;
import com.solmefen.yiddcustomer.utils.AlarmManagerHelper;
import com.solmefen.yiddcustomer.utils.ObjAnimUtils;
import com.solmefen.yiddcustomer.utils.StringUtils;
import com.solmefen.yiddcustomer.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 今日提醒
 *
 */
public class TodayTaskActivity extends BaseActivity {

    @Bind(R.id.task_list_view)
    protected ListView task_list_view;
    @Bind(R.id.right_sec_ib)
    protected ImageButton right_sec_ib;
    private List<TaskInfo> taskInfos = null;
    /**
     * Replaced by initDataList on every reload. The click and long-press handlers look tasks up by
     * position here, so a position always refers to the list that is currently shown.
     */
    private TodayTaskAdapter todayTaskAdapter = null;

    @Override
    protected boolean backButtonIsVisible() {
        return true;
    }

    @Override
    protected String setActionBarTitle() {
        return "今日任务";
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_today_task;
    }

    @Override
    protected void initView() {
        initSecRightButton(R.mipmap.ic_top_snyc, 48);
        initRightButton(R.mipmap.ic_top_my_notification, 44);
        // Configures the rotation on the sync button. onEvent later starts and cancels it through
        // getObjectAnimator.
        ObjAnimUtils.getInstance().setRotate(findViewById(R.id.right_sec_ib), 360f, 1000, new LinearInterpolator(), -1);
    }

    /**
     * Left empty because the list is loaded in onResume, which also runs after returning from add,
     * detail or delete screens.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initDataList();
        // Intro overlay that points at the sync button. The library keys it by the usage id
        // "TodayTask".
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(true)
                .setInfoText("您可以点此按钮选择同步账号提醒数据或上传本地数据")
                .setTarget(findViewById(R.id.right_sec_ib))
                .setUsageId("TodayTask")
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events arrive only while the
        // activity is started. A reload that was missed in the meantime is covered by the onResume
        // reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its name, onEvent. Ids 10009 and 10013 start the rotation,
     * 10010 reloads the list, and 10011 and 10015 stop the rotation after a delay. Any other id is
     * ignored.
     */
    public void onEvent(ApplicationEvent event) {
        switch (event.getMessage_id()) {
            case 10009:
                ObjAnimUtils.getInstance().getObjectAnimator().start();
                break;
            case 10010:
                initDataList();
                break;
            case 10011:
                stopAnim();
                break;
            case 10013:
                ObjAnimUtils.getInstance().getObjectAnimator().start();
                break;
            case 10015:
                stopAnim();
                break;
        }
    }

    /**
     * Requires task_list_view to be bound already. The queried list is sorted in place before the
     * adapter sees it, so adapter positions follow the comparator order.
     */
    private void initDataList() {
        taskInfos = DBUtils.getInstance(mContext).queryTaskInfo();
        TaskInfo.ComparatorTask mComparator = new TaskInfo.ComparatorTask();
        Collections.sort(taskInfos, mComparator);
        // A fresh adapter is created instead of notifying the old one. This keeps todayTaskAdapter
        // and taskInfos pointing at the same new list.
        todayTaskAdapter = new TodayTaskAdapter(mContext, taskInfos);
        task_list_view.setAdapter(todayTaskAdapter);
    }

    @OnClick({R.id.right_ib})
    protected void MyTask() {
        launch(TaskListActivity.class);
    }

    @OnClick({R.id.add_btn})
    protected void addNewTask() {
        launch(AddTaskActivity.class);
    }

    @OnClick({R.id.right_sec_ib})
    protected void startSnyc(View v) {
        // Without a cached user id only a toast is shown and no menu opens.
        if (StringUtils.isEmpty(Cache.getUserId())) {
            ToastUtil.showToast("请您先登录，然后同步提醒");
        } else {
            // The popup is anchored to the clicked view, which is the sync button.
            PopupMenu popup = new PopupMenu(mContext, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_sync, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.download_task:
                            CustomerApplication.getInstance().downloadTaskInfo();
                            break;
                        case R.id.upload_task:
                            CustomerApplication.getInstance().uploadTaskInfo();
                            break;
                    }
                    // Returns true for every item, including ids that match neither case, so every
                    // menu click counts as handled.
                    return true;
                }
            });
            popup.show();
        }
    }

    @OnItemClick({R.id.task_list_view})
    void onTaskItemSelected(int position) {
        // position indexes the sorted list behind the current adapter.
        TaskInfo task = todayTaskAdapter.getItem(position);
        // intent is an inherited field and is overwritten on every tap.
        intent = new Intent(mContext, TaskDetailActivity.class);
        Bundle bundle = new Bundle();
        // Passed as a Serializable extra under the key "task_info", so TaskInfo must be
        // Serializable.
        bundle.putSerializable("task_info", task);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnItemLongClick({R.id.task_list_view})
    boolean cancelTask(final int position) {
        new AlertDialog.Builder(mContext)
                .setTitle("注意")
                .setMessage("是否删除此提醒？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position captured at the long press is resolved only when the user
                        // confirms.
                        TaskInfo taskInfo = todayTaskAdapter.getItem(position);
                        // The alarm is cancelled first, while taskInfo is still in hand. Then the
                        // task row and its status rows, keyed by UUID and task time, are deleted.
                        // Last, the list is reloaded so the removed row disappears.
                        AlarmManagerHelper.cancelAlarm(mContext, taskInfo);
                        DBUtils.getInstance(mContext).deleteTask(taskInfo);
                        DBUtils.getInstance(mContext).deleteStatus(taskInfo.getTaskUUID(), taskInfo.getTaskTime());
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
        return true;
    }

    /**
     * The animator is cancelled 1000 ms after the stop event, so the button keeps spinning for
     * about one more second. The Handler posts to the looper of the thread that calls stopAnim.
     */
    private void stopAnim() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjAnimUtils.getInstance().getObjectAnimator().cancel();
            }
        }, 1000);
    }

}
