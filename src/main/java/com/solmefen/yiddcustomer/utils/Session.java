/*
 * Stores arbitrary objects as JSON strings under text keys in a private SQLite database file,
 * giving the app a small persistent key-value store. One shared instance is reached through
 * getInstance, and initialize must run with a Context before put, get or remove, because they use
 * the database handle that initialize opens. Values are written with Gson on put and read back
 * into a caller-given class or Type on get.
 */
package com.solmefen.yiddcustomer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Session {

    private SQLiteDatabase db = null;
    private boolean initalized = false;

    private Session() {
    }

    /**
     * Opens the database only on the first call; later calls return true at once and ignore the
     * Context they receive.
     */
    public boolean initialize(Context context) {
        if (initalized)
            return initalized;

        db = context.openOrCreateDatabase("session.db", Context.MODE_PRIVATE, null);
        if (!tableIsExist("sessions")) {
            creatTable("sessions");
        }
        initalized = true;
        return initalized;
    }

    public void put(String key, Object obj) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", new Gson().toJson(obj));
        // Because key is the table's primary key, replace overwrites any existing row for the same
        // key instead of adding a second one.
        db.replace("sessions", null, values);
    }

    public <T> T get(String key, Class<T> classOfT) {
        T result = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select `value` from sessions where key = ?", new String[] {key});
            // At most one row can match, so only the first is read; result stays null when no row
            // matches or an exception is caught.
            while (cursor.moveToNext()) {
                String json = cursor.getString(0);
                if (json == null)
                    break;
                result = new Gson().fromJson(json, classOfT);
                break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    /**
     * Same lookup as the Class variant, but a Type lets Gson rebuild generic values such as lists.
     */
    public <T> T get(String key, Type typeOfT) {
        T result = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select `value` from sessions where key = ?", new String[]{key});
            while (cursor.moveToNext()) {
                String json = cursor.getString(0);
                if (json == null)
                    break;
                result = new Gson().fromJson(json, typeOfT);
                break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    public void remove(String key) {
        try {
            // Deleting a key that is not stored removes no rows.
            db.delete("sessions", "key = ?", new String[] { key });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void finalize() {
        if (db != null) {
            db.close();
        }
    }

    public static final Session getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void creatTable(String tableName) {
        String sqlDataStore="create table if not exists "+ tableName+" ( `key` text primary key, `value` text not null)";
        db.execSQL(sqlDataStore);
    }

    /**
     * Returns false both when the count is zero and when the query yields no row.
     */
    private boolean tableIsExist(String tabName){
        boolean result = false;
        String sql = "select count(*) from sqlite_master where type ='table' and name ='"+tabName.trim()+"' ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()){
            int count = cursor.getInt(0);
            if (count > 0){
                result = true;
            }else{
                result = false;
            }
        }
        cursor.close();
        return result;
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder{
        private static final Session INSTANCE=new Session();
    }

}
