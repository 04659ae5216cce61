/*
 * greenDAO mapping between StatusInfo and the "STATUS_INFO" table, keyed by an auto-incremented
 * long id. Property ordinals 0 to 3 match the column order in createTable, bindValues and both
 * readEntity methods. isCompleted is stored as an integer, with 1 for true and 0 for false.
 */
package com.solmefen.yiddcustomer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STATUS_INFO"（每次提醒的完成状态）.
 */
public class StatusInfoDao extends AbstractDao<StatusInfo, Long> {

    public static final String TABLENAME = "STATUS_INFO";

    /**
     * Properties of entity StatusInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps to the "_id" column, declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns
         * it when it is left unset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskTime = new Property(1, String.class, "taskTime", false, "TASK_TIME");
        public final static Property IsCompleted = new Property(2, Boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property TaskUUID = new Property(3, String.class, "taskUUID", false, "TASK_UUID");
    }

    public StatusInfoDao(DaoConfig config) {
        super(config);
    }

    public StatusInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_COMPLETED is an INTEGER column because SQLite has no separate boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"STATUS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_TIME\" TEXT," + // 1: taskTime
                "\"IS_COMPLETED\" INTEGER," + // 2: isCompleted
                "\"TASK_UUID\" TEXT);"); // 3: taskUUID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATUS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StatusInfo entity) {
        // Clearing first keeps values from the previous entity out of a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskTime = entity.getTaskTime();
        if (taskTime != null) {
            stmt.bindString(2, taskTime);
        }

        Boolean isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            // Encodes the Boolean as 1 or 0. A null value stays unbound and is written as NULL.
            stmt.bindLong(3, isCompleted ? 1L : 0L);
        }

        String taskUUID = entity.getTaskUUID();
        if (taskUUID != null) {
            stmt.bindString(4, taskUUID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StatusInfo readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields. Any non-zero IS_COMPLETED value reads back as true, so
        // 1 gives true and 0 gives false.
        StatusInfo entity = new StatusInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskTime
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isCompleted
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // taskUUID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StatusInfo entity, int offset) {
        // Fills an existing entity in place, decoding columns the same way as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsCompleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTaskUUID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(StatusInfo entity, long rowId) {
        // Writes the SQLite-generated rowId back into the entity, so an entity inserted with a
        // null id afterwards carries its new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StatusInfo entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
