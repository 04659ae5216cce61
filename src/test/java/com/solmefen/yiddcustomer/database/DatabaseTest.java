/*
 * Checks the app's local storage under Robolectric: Cache's key-value settings, and the DBUtils
 * reminder tasks with a status for each time. DBUtils.getInstance hands out one database shared by
 * the tests, so each test deletes what it inserted.
 */
package com.solmefen.yiddcustomer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.models.MyTaskInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store: Cache (SharedPreferences) and the reminder tasks in greenDAO. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void cacheKeepsValuesUntilCleared() {
        Cache.setUserId("u1");
        Cache.setLastVersion(11878);
        Cache.setRongIMConnected(true);
        assertEquals("u1", Cache.getUserId());
        assertEquals(11878, Cache.getLastVersion());
        assertTrue(Cache.IsRongIMConnected());
        // After clear, the user id reads as an empty string and the version as 0, not as the old
        // values.
        Cache.clear();
        assertEquals("", Cache.getUserId());
        assertEquals(0, Cache.getLastVersion());
    }

    @Test
    public void tasksAreFoundByUuidAndTime() {
        DBUtils db = DBUtils.getInstance(RuntimeEnvironment.getApplication());
        db.deleteAllTask();
        // Two times for uuid-a, inserted evening first, and one for uuid-b. getAlarmList must
        // return uuid-a's times as 08:00 then 20:00.
        db.insertTaskWithStatus(new TaskInfo(null, "20:00", "阿莫西林", "2", "张三", "uuid-a"));
        db.insertTaskWithStatus(new TaskInfo(null, "08:00", "阿莫西林", "2", "张三", "uuid-a"));
        db.insertTaskWithStatus(new TaskInfo(null, "08:00", "维生素C", "1", "李四", "uuid-b"));

        TaskInfo evening = db.queryExactTaskInfo("uuid-a", "20:00");
        assertEquals("阿莫西林", evening.getProductName());
        assertEquals(Arrays.asList("08:00", "20:00"), db.getAlarmList("uuid-a"));
        assertEquals(2, db.queryProductTaskInfo("uuid-a").size());

        // Three task rows give two entries here, one for each of the two uuids.
        List<MyTaskInfo> mine = db.queryMyTask();
        assertEquals(2, mine.size());

        // Status is kept for each uuid and time: marking 08:00 leaves 20:00 unset.
        assertFalse(db.getStatus("uuid-a", "08:00"));
        db.updateStatus("uuid-a", "08:00");
        assertTrue(db.getStatus("uuid-a", "08:00"));
        assertFalse(db.getStatus("uuid-a", "20:00"));

        // Only uuid-a's rows go, so uuid-b's single task is all that remains.
        db.deleteTasks("uuid-a");
        assertEquals(0, db.queryProductTaskInfo("uuid-a").size());
        assertEquals(1, db.queryTaskInfo().size());
        db.deleteAllTask(); // 库是共用的：不留给别的测试
    }

    /** 删除一个提醒的状态：每个时间的都删掉；没有状态时不出错 */
    @Test
    public void deletingATasksStatusesRemovesThemAll() {
        DBUtils db = DBUtils.getInstance(RuntimeEnvironment.getApplication());
        db.insertTaskWithStatus(new TaskInfo(null, "08:00", "阿莫西林", "2", "张三", "uuid-statuses"));
        db.insertTaskWithStatus(new TaskInfo(null, "20:00", "阿莫西林", "2", "张三", "uuid-statuses"));
        db.deleteStatuses("uuid-statuses");
        // The count reads StatusInfoDao directly by TaskUUID, so it does not depend on DBUtils'
        // own queries.
        StatusInfoDao statuses = CustomerApplication.getDaoSession(RuntimeEnvironment.getApplication()).getStatusInfoDao();
        assertEquals(0, statuses.queryBuilder().where(StatusInfoDao.Properties.TaskUUID.eq("uuid-statuses")).count());
        db.deleteStatuses("uuid-statuses");
        // Removes the two tasks so the shared database is left as it was.
        db.deleteTasks("uuid-statuses");
    }
}
