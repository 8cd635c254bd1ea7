/*
 * Keeps one serialized channel list per account id in the channel_list table, through a singleton
 * tied to the current AppDbHelper.
 */
package com.cyralin.eastfirst.common.data.local.db.dao;

import android.content.Context;

import com.cyralin.eastfirst.common.data.local.db.AppDbHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each account's own channel list, by account id ("default_accid" when logged out).
 */
public class ChannelListDao {

    private static ChannelListDao sInstance;
    private final AppDbHelper mDb;

    private ChannelListDao(AppDbHelper db) {
        mDb = db;
    }

    public static synchronized ChannelListDao getInstance(Context context) {
        AppDbHelper db = AppDbHelper.getInstance(context);
        if (sInstance == null || sInstance.mDb != db) {
            sInstance = new ChannelListDao(db);
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public List<TitleInfo> getChannels(String accid) {
        // Returns null when nothing is saved for this id or the stored list cannot be read back.
        return (List<TitleInfo>) mDb.read(AppDbHelper.TABLE_CHANNEL_LIST, accid);
    }

    public void saveChannels(String accid, List<TitleInfo> channels) {
        // Saving again under the same id replaces the earlier list.
        mDb.write(AppDbHelper.TABLE_CHANNEL_LIST, accid, new ArrayList<>(channels));
    }
}
