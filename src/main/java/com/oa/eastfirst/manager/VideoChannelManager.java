/*
 * Keeps the video channel list as the server's raw JSON in prefs and parses it on each read. A
 * reload either replaces the JSON or, on failure, leaves the old one in place. In both cases it
 * sends a bus event, so listeners re-read through getChannelList. One instance is made lazily
 * under the class lock.
 */
package com.oa.eastfirst.manager;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ServerRequest;
import com.oa.eastfirst.util.SharedPrefUtil;
import com.oa.eastfirst.util.helper.ActionLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The video channels the app keeps (pref "video_channels": the server's list). reloadChannel()
 * loads them from the server again and tells the bus how it went: Constants.CODE_VIDEO_CHANNEL_LOADED
 * or CODE_VIDEO_CHANNEL_FAILED.
 */
public class VideoChannelManager {

    static final String CHANNEL_URL = "http://mini.news.example/video/channels.json";
    private static final String KEY_CHANNELS = "video_channels";

    private static VideoChannelManager sInstance;

    /**
     * The context argument is not used, because the prefs are reached through AppContextHolder.
     */
    public static synchronized VideoChannelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoChannelManager();
        }
        return sInstance;
    }

    /** The kept channels; empty when none were loaded yet. */
    public List<TitleInfo> getChannelList() {
        String json = SharedPrefUtil.getString(AppContextHolder.getContext(), KEY_CHANNELS, null);
        if (json == null) {
            return new ArrayList<TitleInfo>();
        }
        // Each call parses again and returns a new list, so changing the result does not change
        // what is kept.
        return new Gson().fromJson(json, new TypeToken<List<TitleInfo>>() { }.getType());
    }

    public void reloadChannel() {
        ServerRequest.send(CHANNEL_URL, null, String.class, new ServerRequest.Callback<String>() {
            @Override
            public void onResult(String json) {
                // A failed request leaves the previously kept channels readable.
                if (json != null) {
                    SharedPrefUtil.putString(AppContextHolder.getContext(), KEY_CHANNELS, json);
                }
                // The event goes out whether or not the request succeeded. The code tells
                // listeners which case happened, so they can react to a failure too.
                ActionLogger.getInstance().notifyChange(json != null
                        ? Constants.CODE_VIDEO_CHANNEL_LOADED : Constants.CODE_VIDEO_CHANNEL_FAILED);
            }
        });
    }
}
