/*
 * Opens one SQLite database per application context; onCreate makes its tables and fills the city
 * table on first open. Each channel table holds one Java-serialized object per text id. write
 * serializes a value and replaces any row with the same id, and read deserializes it. Both log
 * failures instead of throwing, so callers see null, or find that nothing was stored.
 */
package com.cyralin.eastfirst.common.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyralin.eastnews.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's database: serialized channel lists by key, the city table (res/raw/cities:
 * "city,area" lines, loaded when the database is created), the messages and the favourites.
 */
public class AppDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_CHANNEL_CACHE = "channel_cache";
    public static final String TABLE_CHANNEL_LIST = "channel_list";
    public static final String TABLE_CITY = "city";

    private static AppDbHelper sInstance;
    private final Context mContext;

    private AppDbHelper(Context context) {
        // Version 1: raising this number makes SQLiteOpenHelper call onUpgrade on existing
        // installs instead of onCreate.
        super(context, "eastfirst.db", null, 1);
        mContext = context;
    }

    public static synchronized AppDbHelper getInstance(Context context) {
        // The helper holds the application context, so a passed-in activity is not kept alive. A
        // different application context gets a new helper.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AppDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL_CACHE + " (id TEXT PRIMARY KEY, data BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL_LIST + " (id TEXT PRIMARY KEY, data BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_CITY + " (name TEXT PRIMARY KEY, area TEXT)");
        db.execSQL("CREATE TABLE message (news_id TEXT PRIMARY KEY, id INTEGER, type TEXT, create_date TEXT,"
                + " title TEXT, is_new INTEGER, content TEXT, url TEXT, is_read TEXT, need_add_userinfo INTEGER)");
        db.execSQL("CREATE TABLE enshrine (url TEXT PRIMARY KEY, topic TEXT, type TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getResources().openRawResource(R.raw.cities), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line must read "city,area". A line without a comma makes cols[1] throw an
                // exception that is not an IOException, so it escapes the catch and aborts
                // onCreate.
                String[] cols = line.split(",");
                ContentValues values = new ContentValues();
                values.put("name", cols[0]);
                values.put("area", cols[1]);
                // insert returns -1 instead of throwing when a city name repeats, so the first row
                // for each name is kept.
                db.insert(TABLE_CITY, null, values);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The object stored under id in table, or null. */
    public Object read(String table, String id) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"data"}, "id = ?",
                new String[]{id}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Uses Java deserialization. A blob whose classes no longer match ends up in the catch
            // and gives null, the same result as a missing row.
            return new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Stores value (serialized) under id in table, replacing what was there. */
    public void write(String table, String id, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("data", bytes.toByteArray());
            // CONFLICT_REPLACE turns a write to an existing id into an overwrite, so each id holds
            // one value.
            getWritableDatabase().insertWithOnConflict(table, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (IOException e) {
            // A value that cannot be serialized, such as a list with a non-Serializable element,
            // is logged here and nothing is written.
            e.printStackTrace();
        }
    }
}
