/*
 * Wraps the DAO objects for four tables (users, groups, tasks and task statuses) behind one lazily
 * created singleton that takes its DAO session and master from the application. Tasks that share a
 * TaskUUID belong to one product, with one row per alarm time. Each status row, keyed by UUID plus
 * time, records whether that alarm is completed. Raw SQL groups task rows by UUID, and
 * getAlarmList adds each product's sorted times. Several reads clear the session cache first, so
 * they build fresh objects from the current rows.
 */
package com.solmefen.yiddcustomer.database;

import android.content.Context;
import android.database.Cursor;

import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.models.MyTaskInfo;
import com.solmefen.yiddcustomer.models.UploadTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DBUtils 工具类
 */
public class DBUtils {

    /**
     * Holds the application context, never an activity, and is set only once.
     */
    private static Context mContext;
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static DBUtils instance = null;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private GroupDao groupDao;
    private UserInfoDao userInfoDao;
    private TaskInfoDao taskInfoDao;
    private StatusInfoDao statusInfoDao;

    private DBUtils() {
    }

    /**
     * The context is used only on the first call; later calls ignore it and return the already
     * wired instance.
     */
    public static DBUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtils();
            if (mContext == null) {
                mContext = context.getApplicationContext();
            }
            instance.daoSession = CustomerApplication.getDaoSession(mContext);
            instance.daoMaster = CustomerApplication.getDaoMaster(mContext);
            instance.groupDao = instance.daoSession.getGroupDao();
            instance.userInfoDao = instance.daoSession.getUserInfoDao();
            instance.taskInfoDao = instance.daoSession.getTaskInfoDao();
            instance.statusInfoDao = instance.daoSession.getStatusInfoDao();
        }
        return instance;
    }

    /**
     * 插入单个 UserInfo
     *
     * @param userInfo
     */
    public void insertUserInfo(UserInfo userInfo) {
        // Insert-or-replace, so a user with an existing key overwrites that row.
        userInfoDao.insertOrReplaceInTx(userInfo);
    }

    /**
     * 插入多个 UserInfo
     *
     * @param userInfos
     */
    public void insertUserInfoList(List<UserInfo> userInfos) {
        // Unlike insertUserInfo, this uses plain insert rather than insert-or-replace.
        userInfoDao.insertInTx(userInfos);
    }

    /**
     * 根据 用户 ID ，查询 UserInfo
     *
     * @param userId
     * @return
     */
    public List<UserInfo> queryUserInfo(String userId) {
        // Returns an empty list when no user has that id.
        return userInfoDao.queryBuilder().where(UserInfoDao.Properties.Id.eq(userId)).list();
    }

    /**
     * 删除表内所有内容
     */
    public void deleteAllUserInfo() {
        userInfoDao.deleteAll();
    }

    /**
     * 插入单个 Group
     *
     * @param group
     */
    public void insertGroup(Group group) {
        groupDao.insertOrReplaceInTx(group);
    }

    /**
     * 插入多个 Group
     *
     * @param groups
     */
    public void insertGroupList(List<Group> groups) {
        groupDao.insertInTx(groups);
    }

    /**
     * 根据 Group ID ，查询 Group
     *
     * @param id
     * @return
     */
    public List<Group> queryGroup(String id) {
        return groupDao.queryBuilder().where(GroupDao.Properties.Id.eq(id)).list();
    }

    /**
     * 删除表内所有内容
     */
    public void deleteAllGroup() {
        groupDao.deleteAll();
    }

    /**
     * 插入任务的同时，将状态设置成未完成
     *
     * @param taskInfo
     */
    public void insertTaskWithStatus(TaskInfo taskInfo) {
        taskInfoDao.insertOrReplaceInTx(taskInfo);
        // The status id is null and the flag is false. If a status already exists for this UUID
        // and time, insertStatus skips it, so re-saving a task keeps its completion flag.
        insertStatus(new StatusInfo(null, taskInfo.getTaskTime(), false, taskInfo.getTaskUUID()));
    }

    /**
     * 插入单个 TaskInfo
     *
     * @param taskInfo
     */
    public void insertTask(TaskInfo taskInfo) {
        taskInfoDao.insertOrReplaceInTx(taskInfo);
    }

    /**
     * 插入多个 TaskInfo
     *
     * @param taskInfos
     */
    public void insertTasks(List<TaskInfo> taskInfos) {
        taskInfoDao.insertOrReplaceInTx(taskInfos);
    }

    /**
     * 查询任务列表
     *
     * @return
     */
    public List<TaskInfo> queryTaskInfo() {
        // Drops cached entities so loadAll builds new objects from the rows, including changes
        // made by raw SQL.
        daoSession.clear();

        return taskInfoDao.loadAll();
    }

    /**
     * 查询我的任务
     *
     * @return
     */
    public List<MyTaskInfo> queryMyTask() {
        daoSession.clear();
        // Grouping yields one row per product UUID, and SQLite takes the other columns from one
        // row of each group, so they must match across a UUID's rows.
        String sql = "SELECT USER_NAME,PRODUCT_NAME,PRODUCT_DOSE,TASK_UUID FROM TASK_INFO GROUP BY TASK_UUID";
        Cursor cursor = taskInfoDao.getDatabase().rawQuery(sql, null);

        List<MyTaskInfo> myTaskInfos = new ArrayList<>();
        while (cursor.moveToNext()) {
            MyTaskInfo myTaskInfo = new MyTaskInfo();
            myTaskInfo.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
            myTaskInfo.setProductName(cursor.getString(cursor.getColumnIndex("PRODUCT_NAME")));
            myTaskInfo.setProductDose(cursor.getString(cursor.getColumnIndex("PRODUCT_DOSE")));
            myTaskInfo.setTaskUUID(cursor.getString(cursor.getColumnIndex("TASK_UUID")));
            // Runs one extra query per product to gather that product's alarm times.
            myTaskInfo.setAlarmList(getAlarmList(cursor.getString(cursor.getColumnIndex("TASK_UUID"))));
            myTaskInfos.add(myTaskInfo);
        }
        cursor.close();

        return myTaskInfos;
    }

    /**
     * 查询任务列表
     *
     * @return
     */
    public List<UploadTaskInfo> queryUploadTaskInfos() {
        daoSession.clear();
        String sql = "SELECT USER_NAME,PRODUCT_NAME,PRODUCT_DOSE,TASK_UUID FROM TASK_INFO GROUP BY TASK_UUID";
        Cursor cursor = taskInfoDao.getDatabase().rawQuery(sql, null);

        List<UploadTaskInfo> uploadTaskInfos = new ArrayList<>();
        while (cursor.moveToNext()){
            UploadTaskInfo uploadTaskInfo = new UploadTaskInfo();
            // The user id comes from the cache, not from the task table.
            uploadTaskInfo.setUserId(Cache.getUserId());
            uploadTaskInfo.setUserName(cursor.getString(cursor.getColumnIndex("USER_NAME")));
            uploadTaskInfo.setProductName(cursor.getString(cursor.getColumnIndex("PRODUCT_NAME")));
            // The dose is read as text and parsed, so a non-numeric value throws
            // NumberFormatException.
            uploadTaskInfo.setDosage(Integer.parseInt(cursor.getString(cursor.getColumnIndex("PRODUCT_DOSE"))));
            uploadTaskInfo.setId(cursor.getString(cursor.getColumnIndex("TASK_UUID")));
            uploadTaskInfo.setTimes(getAlarmList(cursor.getString(cursor.getColumnIndex("TASK_UUID"))));
            uploadTaskInfos.add(uploadTaskInfo);
        }
        cursor.close();

        return uploadTaskInfos;
    }

    /**
     * 查询 某个产品的 某一次 的任务
     *
     * @param taskUUID
     * @return
     */
    public TaskInfo queryExactTaskInfo(String taskUUID, String alarmTime) {
        List<TaskInfo> taskInfos = taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.TaskUUID.eq(taskUUID),
                TaskInfoDao.Properties.TaskTime.eq(alarmTime)).list();
        // With no match, get(0) throws IndexOutOfBoundsException; with several, the first is
        // returned.
        return taskInfos.get(0);
    }

    /**
     * 查询，指定 TaskUUID 任务
     *
     * @param taskUUID
     * @return
     */
    public List<TaskInfo> queryProductTaskInfo(String taskUUID) {
        return taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.TaskUUID.eq(taskUUID)).list();
    }

    /**
     * 根据 任务一样 的Id ，查询 任务时间
     *
     * @param id
     * @return
     */
    public List<String> getAlarmList(String id) {
        // Collects every row of one product, orders them with the task comparator, and keeps only
        // their time strings. For example, three rows for one UUID give a list of three times in
        // comparator order.
        List<TaskInfo> taskInfos = taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.TaskUUID.eq(id)).list();
        TaskInfo.ComparatorTask customize = new TaskInfo.ComparatorTask();
        Collections.sort(taskInfos, customize);
        List<String> alarmList = new ArrayList<>();
        for (TaskInfo taskInfo : taskInfos) {
            alarmList.add(taskInfo.getTaskTime());
        }
        return alarmList;
    }

    /**
     * 更新 TaskInfo
     *
     * @param taskInfo
     */
    public void update(TaskInfo taskInfo) {
        // Writes the entity back by its key; the row must already exist.
        taskInfoDao.update(taskInfo);
    }

    /**
     * 删除单个 TaskInfo
     *
     * @param taskInfo
     */
    public void deleteTask(TaskInfo taskInfo) {
        taskInfoDao.delete(taskInfo);
    }

    /**
     * 删除一个产品下 TaskInfo
     *
     * @param uuid
     */
    public void deleteTasks(String uuid) {
        // Deletes directly in SQL without detaching loaded entities. The product's status rows
        // stay until deleteStatuses removes them.
        taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.TaskUUID.eq(uuid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除所有 TaskInfo
     */
    public void deleteAllTask() {
        taskInfoDao.deleteAll();
    }

    /**
     * 插入单个 StatusInfo
     *
     * @param statusInfo
     */
    public void insertStatus(StatusInfo statusInfo) {
        // Counts existing statuses for the same UUID and time so the insert below happens at most
        // once per alarm.
        long taskCount = statusInfoDao.queryBuilder().where(StatusInfoDao.Properties.TaskUUID
                .eq(statusInfo.getTaskUUID()), StatusInfoDao.Properties.TaskTime.eq(statusInfo.getTaskTime())).count();
        if (0 == taskCount) {
            // Reached only when the count is zero, so an existing flag is never reset here.
            statusInfoDao.insertOrReplaceInTx(statusInfo);
        }
    }

    /**
     * 根据 TaskId 获取 clock 的状态
     *
     * @param taskUUID
     * @return
     */
    public boolean getStatus(String taskUUID, String alarmTime) {
        List<StatusInfo> statusInfos = statusInfoDao.queryBuilder()
                .where(StatusInfoDao.Properties.TaskUUID.eq(taskUUID), StatusInfoDao.Properties.TaskTime.eq(alarmTime)).list();
        // Throws IndexOutOfBoundsException if the alarm has no status row.
        return statusInfos.get(0).getIsCompleted();
    }

    /**
     * 更新 clock 的状态
     *
     * @param taskUUID
     */
    public void updateStatus(String taskUUID, String alarmTime) {
        List<StatusInfo> statusInfos = statusInfoDao.queryBuilder()
                .where(StatusInfoDao.Properties.TaskUUID.eq(taskUUID), StatusInfoDao.Properties.TaskTime.eq(alarmTime)).list();
        StatusInfo status = statusInfos.get(0);
        // Only sets the flag to true; resetStatus is the only code here that sets it back to
        // false.
        status.setIsCompleted(true);
        statusInfoDao.update(status);
    }

    public void resetStatus() {
        // Clears the completed flag on every status row in one statement.
        String sql = "UPDATE STATUS_INFO SET IS_COMPLETED = 0;";
        statusInfoDao.getDatabase().execSQL(sql);
        // Raw SQL bypasses cached entities, so the cache is cleared to stop later reads returning
        // objects that still say completed.
        daoSession.clear();
    }

    public void deleteStatus(String taskUUID, String alarmTime) {
        List<StatusInfo> statusInfos = statusInfoDao.queryBuilder()
                .where(StatusInfoDao.Properties.TaskUUID.eq(taskUUID), StatusInfoDao.Properties.TaskTime.eq(alarmTime)).list();
        // Only the first matching status is deleted; get(0) throws if none exists.
        StatusInfo status = statusInfos.get(0);
        statusInfoDao.delete(status);
    }

    public void deleteStatuses(String taskUUID) {
        List<StatusInfo> statusInfos = statusInfoDao.queryBuilder()
                .where(StatusInfoDao.Properties.TaskUUID.eq(taskUUID)).list();
        // An empty list deletes nothing.
        statusInfoDao.deleteInTx(statusInfos);
    }


}
