/*
 * Reads area records from a bundled SQLite asset database opened through SQLiteAssetHelper, using
 * one shared instance. The public fetch methods build a query by code length and pass it to
 * fetchAreas, which maps each row to an Area. Codes nest by prefix: two characters for a province,
 * four for a city and six for a district.
 */
package com.solmefen.yiddcustomer.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.solmefen.yiddcustomer.base.CustomerApplication;
import com.solmefen.yiddcustomer.models.Area;

import java.util.ArrayList;
import java.util.List;

public final class AreaManager extends SQLiteAssetHelper {

    /**
     * The holder class delays creating the instance until getInstance first runs, so the
     * application object must exist by then.
     */
    private static class SingletonHolder {
        private static final AreaManager INSTANCE = new AreaManager();
    }

    public static final AreaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String DATABASE_NAME = "areas.sqlite";
    private static final int DATABASE_VERSION = 1;

    private AreaManager() {
        super(CustomerApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Reads column 0 as the code and column 1 as the name, matching the select order of the
     * queries in this class. It closes the cursor but leaves the database open.
     */
    private List<Area> fetchAreas(String query, @Nullable String[] parameters) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, parameters);
        List<Area> areaList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Area area = new Area();
            area.setCode(cursor.getString(0));
            area.setName(cursor.getString(1));
            areaList.add(area);
        }
        cursor.close();
        return areaList;
    }

    public List<Area> fetchProvinces() {
        String query = "select `code`, `name` from Areas where length(`code`) = 2";
        return fetchAreas(query, null);
    }

    /**
     * Matches four-character codes that start with the given id; for "12" the pattern is "12%".
     */
    public List<Area> fetchCitiesWithProvinceId(String provinceId) {
        String query = "select `code`, `name` from Areas where length(`code`) = 4 and `code` like ?";
        return fetchAreas(query, new String[]{provinceId + "%"});
    }

    public List<Area> fetchDistrictWithCityId(String cityId) {
        String query = "select `code`, `name` from Areas where length(`code`) = 6 and `code` like ?";
        return fetchAreas(query, new String[]{cityId + "%"});
    }

    /**
     * Picks the next level down from the code's length: null or empty gives provinces, 2 gives
     * cities, 4 gives districts, and any other length returns null.
     */
    public List<Area> fetchAreaInfoWithAreaCode(String areaCode) {
        List<Area> areaList = null;
        if (areaCode == null || areaCode.length() == 0) {
            areaList = fetchProvinces();
        } else if (areaCode.length() == 2) {
            areaList = fetchCitiesWithProvinceId(areaCode);
        } else if (areaCode.length() == 4) {
            areaList = fetchDistrictWithCityId(areaCode);
        }

        return areaList;
    }

}
