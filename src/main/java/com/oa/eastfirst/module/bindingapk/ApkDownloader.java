/*
 * Downloads an APK over HTTP into the app's files folder on its own thread and reports progress,
 * completion or failure to one listener through a Handler on the main thread. The worker and the
 * main thread share mTask: the copy loop runs only while mTask still names its own thread, and a
 * posted report is delivered only if that is still true when it runs. Starting another download or
 * calling cancel() replaces or clears mTask, so the older worker stops at its next buffer and its
 * late reports are dropped.
 */
package com.oa.eastfirst.module.bindingapk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oa.eastfirst.util.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads an APK into the app's files folder on a background thread, one download at a time.
 * The listener hears of it on the main thread.
 */
public class ApkDownloader {

    /**
     * All three callbacks run on the main thread, except onFailed() from cancel(), which runs on
     * the thread that called cancel().
     */
    public interface DownloadStateListener {

        void onProgress(int percent);

        void onComplete(File apkFile);

        /** The download failed or was cancelled. */
        void onFailed();
    }

    private static ApkDownloader sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadStateListener mListener;
    /** The thread of the running download, null when none runs; any other download stops. */
    private volatile Thread mTask;

    private ApkDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * One instance per process; it keeps the application context, so the first caller's Context is
     * not held.
     */
    public static synchronized ApkDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkDownloader(context);
        }
        return sInstance;
    }

    public void setDownloadStateListener(DownloadStateListener listener) {
        mListener = listener;
    }

    /**
     * A download already running is not waited for: replacing mTask makes its loop stop and its
     * reports be dropped.
     */
    public void download(final String url) {
        mTask = new Thread() {
            @Override
            public void run() {
                fetch(this, url);
            }
        };
        mTask.start();
    }

    /**
     * Clears mTask so the worker stops and its queued reports are ignored, then reports failure at
     * once; does nothing when no download runs.
     */
    public void cancel() {
        if (mTask != null) {
            mTask = null;
            if (mListener != null) {
                mListener.onFailed();
            }
        }
    }

    private void fetch(Thread task, String url) {
        File file = new File(mContext.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
        try {
            HttpURLConnection conn = HttpHelper.open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The length is -1 when the server sends none; progress then stays 0 until completion.
            // The percentage uses long so done * 100 cannot overflow: 2,500,000 of 5,000,000 bytes
            // gives 50.
            long total = conn.getContentLength();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Ends at end of stream or as soon as mTask no longer names this thread.
                for (int n; mTask == task && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    deliver(task, total > 0 ? (int) (done * 100 / total) : 0, null);
                }
            } finally {
                conn.disconnect();
            }
            // After a cancel this report is dropped too, because mTask no longer matches.
            deliver(task, 100, file);
        } catch (IOException e) {
            deliver(task, -1, null);
        }
    }

    /** Progress (percent, no file), done (the file) or failed (-1); dropped once cancelled. */
    private void deliver(final Thread task, final int percent, final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTask != task) {
                    return;
                }
                // A percent of 0 or more with no file is progress; a file means done; -1 with no
                // file means failed.
                if (file == null && percent >= 0) {
                    if (mListener != null) {
                        mListener.onProgress(percent);
                    }
                    return;
                }
                // Cleared before the listener is called, so a cancel() made from inside the
                // callback reports nothing a second time.
                mTask = null;
                if (mListener != null) {
                    if (file != null) {
                        mListener.onComplete(file);
                    } else {
                        mListener.onFailed();
                    }
                }
            }
        });
    }
}
