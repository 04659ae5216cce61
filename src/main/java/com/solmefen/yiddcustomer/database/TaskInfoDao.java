/*
 * Maps TaskInfo objects to rows of the TASK_INFO table through greenDAO's AbstractDao, using a
 * Long key that SQLite generates. The column order 0 to 5 in Properties is shared by createTable,
 * by bindValues (as 1-based bind indexes one above each ordinal) and by both readEntity forms (as
 * 0-based cursor offsets), so all four must change together. On insert, a null id lets SQLite
 * assign the row id, and updateKeyAfterInsert then writes that id back into the entity.
 */
package com.solmefen.yiddcustomer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK_INFO"（用药提醒任务）.
 */
public class TaskInfoDao extends AbstractDao<TaskInfo, Long> {

    /**
     * The table name used here must match the name written into the SQL of createTable and
     * dropTable.
     */
    public static final String TABLENAME = "TASK_INFO";

    /**
     * Properties of entity TaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and is stored in the "_id" column. Every ordinal here
         * equals that column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskTime = new Property(1, String.class, "taskTime", false, "TASK_TIME");
        public final static Property ProductName = new Property(2, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ProductDose = new Property(3, String.class, "productDose", false, "PRODUCT_DOSE");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property TaskUUID = new Property(5, String.class, "taskUUID", false, "TASK_UUID");
    }

    public TaskInfoDao(DaoConfig config) {
        super(config);
    }

    public TaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, and execSQL does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, it holds the SQLite row id. Every
        // other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_TIME\" TEXT," + // 1: taskTime
                "\"PRODUCT_NAME\" TEXT," + // 2: productName
                "\"PRODUCT_DOSE\" TEXT," + // 3: productDose
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"TASK_UUID\" TEXT);"); // 5: taskUUID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskInfo entity) {
        // Null fields are skipped below, not bound as NULL. Clearing first keeps a value bound for
        // an earlier entity from remaining at that index.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindString(2, taskTime);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(3, productName);
        }

        String productDose = entity.getProductDose();
        if (productDose != null) {
            stmt.bindString(4, productDose);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        // taskUUID is bound at 6: bind indexes are 1-based, so each is its property ordinal plus
        // one.
        String taskUUID = entity.getTaskUUID();
        if (taskUUID != null) {
            stmt.bindString(6, taskUUID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong returns 0 for NULL and would
        // make a missing id look like id 0.
        TaskInfo entity = new TaskInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productDose
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // taskUUID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskInfo entity, int offset) {
        // Fills an existing entity in place, reading the same offsets in the same order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductDose(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTaskUUID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(TaskInfo entity, long rowId) {
        // rowId is the row id SQLite assigned; since _id is an INTEGER PRIMARY KEY, it is the key,
        // e.g. an insert that lands in row 7 sets id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations for this entity.
        return true;
    }

}
