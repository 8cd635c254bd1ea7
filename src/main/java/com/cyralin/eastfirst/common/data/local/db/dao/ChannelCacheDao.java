/*
 * Stores channel data by string key in the channel_cache table through AppDbHelper. Each value is
 * a serialized ArrayList or a single TitleInfo. The singleton is rebuilt whenever AppDbHelper
 * hands back a new helper.
 */
package com.cyralin.eastfirst.common.data.local.db.dao;

import android.content.Context;

import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.common.data.local.db.AppDbHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel lists and the local channel, stored by key ("server", "hot", "<accid>_local", ...).
 */
public class ChannelCacheDao {

    private static ChannelCacheDao sInstance;
    private final AppDbHelper mDb;

    private ChannelCacheDao(AppDbHelper db) {
        mDb = db;
    }

    public static synchronized ChannelCacheDao getInstance(Context context) {
        AppDbHelper db = AppDbHelper.getInstance(context);
        if (sInstance == null || sInstance.mDb != db) {
            sInstance = new ChannelCacheDao(db);
        }
        return sInstance;
    }

    public List<TitleInfo> getTitleList(String key) {
        return getList(key);
    }

    public List<ForceAddChannelLocalHistory> getHistoryList(String key) {
        return getList(key);
    }

    /** The list saved under key with saveList, or null. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        // The cast is unchecked and the element type is not checked here, so a key that holds a
        // different type fails only when an element is used.
        return (List<T>) mDb.read(AppDbHelper.TABLE_CHANNEL_CACHE, key);
    }

    public void saveList(String key, List<?> list) {
        // Copying into an ArrayList gives write a serializable list, whatever list type was passed
        // in.
        mDb.write(AppDbHelper.TABLE_CHANNEL_CACHE, key, new ArrayList<>(list));
    }

    public void saveTitleInfo(String key, TitleInfo titleInfo) {
        mDb.write(AppDbHelper.TABLE_CHANNEL_CACHE, key, titleInfo);
    }

    /**
     * Returns null when the key is missing. A key that holds a list makes this cast throw.
     */
    public TitleInfo getTitleInfo(String key) {
        return (TitleInfo) mDb.read(AppDbHelper.TABLE_CHANNEL_CACHE, key);
    }
}
