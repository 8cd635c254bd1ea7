/*
 * Checks, adds and removes favourites in the enshrine table of the app database, keyed by url,
 * through the shared AppDbHelper. Each call opens the writable database via AppContextHolder, so
 * that holder must be initialised. All queries run on the calling thread.
 */
package com.oa.eastfirst.util.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyralin.eastfirst.common.data.local.db.AppDbHelper;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContextHolder;

/**
 * The user's favourites (收藏), kept by url in the app's database.
 */
public class EnshrineHelper {

    private static final EnshrineHelper INSTANCE = new EnshrineHelper();

    public static EnshrineHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnshrined(TopNewsInfo news) {
        SQLiteDatabase db = open();
        Cursor cursor = db.query("enshrine", null, "url=?", new String[]{news.getUrl()}, null, null, null);
        // True when at least one row matches the url.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void add(TopNewsInfo news) {
        ContentValues values = new ContentValues();
        values.put("url", news.getUrl());
        values.put("topic", news.getTopic());
        values.put("type", news.getType());
        SQLiteDatabase db = open();
        // On a constraint conflict the existing row is replaced rather than the insert failing.
        db.insertWithOnConflict("enshrine", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void remove(TopNewsInfo news) {
        SQLiteDatabase db = open();
        // Removes every row with this url; an unknown url deletes nothing.
        db.delete("enshrine", "url=?", new String[]{news.getUrl()});
    }

    private SQLiteDatabase open() {
        return AppDbHelper.getInstance(AppContextHolder.getContext()).getWritableDatabase();
    }
}
