/*
 * Holds one app-wide list of offline-download listeners and reads whether downloaded news is kept.
 * The single instance is made lazily under the class lock. The list keeps each added listener
 * until removeDownloadListener is called with it. The kept-content flag is read from its own
 * private prefs file, not cached here.
 */
package com.oa.eastfirst.manager;

import android.content.Context;

import com.oa.eastfirst.domain.bean.OffLineDownLoadInfo;
import com.oa.eastfirst.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline download: whether downloaded news are kept (pref "hasContent" of the file
 * "eastnews_offline_download_setting"), and the listeners told as a download goes on.
 */
public class OfflineDownloadManager {

    /**
     * Callbacks for the stages of a download: one news item, one channel, and the whole run.
     */
    public interface OfflineDownloadListener {
        void singelNewsFinished(OffLineDownLoadInfo downInfo);

        void singelChannelFinished(OffLineDownLoadInfo downInfo);

        void allChannelFinished(OffLineDownLoadInfo downInfo);
    }

    private static OfflineDownloadManager sInstance;
    /**
     * A plain ArrayList with no synchronization. Adding the same listener twice keeps two entries,
     * and each remove drops only one of them.
     */
    private final List<OfflineDownloadListener> mListeners = new ArrayList<OfflineDownloadListener>();

    public static synchronized OfflineDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new OfflineDownloadManager();
        }
        return sInstance;
    }

    public void addDownloadListener(OfflineDownloadListener listener) {
        mListeners.add(listener);
    }

    public void removeDownloadListener(OfflineDownloadListener listener) {
        mListeners.remove(listener);
    }

    public boolean hasOffLineContent() {
        // Read fresh on each call. The result is false when the flag was never written.
        return AppContextHolder.getContext().getSharedPreferences("eastnews_offline_download_setting",
                Context.MODE_PRIVATE).getBoolean("hasContent", false);
    }
}
