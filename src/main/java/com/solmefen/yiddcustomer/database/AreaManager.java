/*
 * Serves province, city and district lists from a bundled areas.sqlite database, which
 * SQLiteAssetHelper copies from the app's assets when first opened. Area codes are hierarchical by
 * length: two characters for a province, four for a city starting with its province code, six for
 * a district starting with its city code. The public fetch methods turn a level into a query that
 * fetchAreas runs and maps into Area objects, and one shared instance is reached through
 * getInstance().
 */
package com.solmefen.yiddcustomer.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.models.Area;

import java.util.ArrayList;
import java.util.List;

public final class AreaManager extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "areas.sqlite";

    private static final int DATABASE_VERSION = 1;

    public static final AreaManager getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance() call, under its
     * class-initialization lock, so no explicit synchronization is needed.
     */
    private static class SingletonHolder {

        private static final AreaManager INSTANCE = new AreaManager();
    }

    private AreaManager() {

        super(CustomerApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Columns are read by position, so any query passed in must select code first and name second;
     * an empty list comes back when no row matches.
     */
    private List<Area> fetchAreas(String sql, @Nullable String[] selectionArgs) {

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        ArrayList<Area> areas = new ArrayList<>();
        while (cursor.moveToNext()) {
            //code, name
            Area area = new Area();
            area.setCode(cursor.getString(0));
            area.setName(cursor.getString(1));
            areas.add(area);
        }
        cursor.close();
        return areas;
    }

    public List<Area> fetchProvinces() {

        String sql = "select `code`, `name` from Areas where length(`code`) = 2";
        return fetchAreas(sql, null);
    }

    public List<Area> fetchCitiesWithProvinceId(String provinceId) {

        String sql = "select `code`, `name` from Areas where length(`code`) = 4 and `code` like ?";
        // For provinceId "32" the pattern becomes "32%", matching every four-character code that
        // starts with 32.
        return fetchAreas(sql, new String[]{provinceId + "%"});
    }

    public List<Area> fetchDistrictWithCityId(String cityId) {

        String sql = "select `code`, `name` from Areas where length(`code`) = 6 and `code` like ?";
        return fetchAreas(sql, new String[]{cityId + "%"});
    }

    /**
     * Picks the next level down from the code length: null or empty gives provinces, 2 gives
     * cities, 4 gives districts. Any other length, including a six-character district code,
     * returns null rather than an empty list.
     */
    public List<Area> fetchAreaInfoWithAreaCode(String areaCode) {

        if (areaCode == null || areaCode.length() == 0) {
            return fetchProvinces();
        } else if (areaCode.length() == 2) {
            return fetchCitiesWithProvinceId(areaCode);
        } else if (areaCode.length() == 4) {
            return fetchDistrictWithCityId(areaCode);
        }
        return null;
    }
}
