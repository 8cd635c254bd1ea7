package com.cyralin.eastfirst.common.data.local.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.cyralin.eastfirst.common.data.local.db.AppDbHelper;

/**
 * The city table: each city and the area (province) it belongs to.
 */
public class CityDao {

    private static CityDao sInstance;
    private final AppDbHelper mDb;

    private CityDao(AppDbHelper db) {
        mDb = db;
    }

    public static synchronized CityDao getInstance(Context context) {
        AppDbHelper db = AppDbHelper.getInstance(context);
        if (sInstance == null || sInstance.mDb != db) {
            sInstance = new CityDao(db);
        }
        return sInstance;
    }

    public boolean containsCity(String cityName) {
        return getAreaOfCity(cityName) != null;
    }

    /** The area of the city, or null when the city is not in the table. */
    public String getAreaOfCity(String cityName) {
        Cursor cursor = mDb.getReadableDatabase().query(AppDbHelper.TABLE_CITY,
                new String[]{"area"}, "name = ?", new String[]{cityName}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
