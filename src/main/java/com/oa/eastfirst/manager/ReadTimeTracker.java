/*
 * Times one page view at a time and sends its length to the log endpoint. start() records the page
 * and the clock. stop() sends the elapsed seconds with the account id and then clears the page, so
 * start must come before stop. Calling start twice replaces the first page without logging it.
 */
package com.oa.eastfirst.manager;

import android.os.SystemClock;

import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.ServerRequest;

/**
 * Measures how long a page stays in the foreground (start to stop) and logs it (log "readtime")
 * with the signed-in account.
 */
public class ReadTimeTracker {

    private static final ReadTimeTracker INSTANCE = new ReadTimeTracker();
    private String mUrl;
    private String mPageType;
    private String mExtra;
    private long mStartTime;

    public static ReadTimeTracker getInstance() {
        return INSTANCE;
    }

    public void start(String url, String pageType, String extra) {
        mUrl = url;
        mPageType = pageType;
        mExtra = extra;
        // elapsedRealtime is not changed by wall-clock adjustments, and it keeps counting through
        // device sleep.
        mStartTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (mUrl != null) {
            // Integer division drops the fraction, so 2,999 ms is logged as 2 seconds.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            ServerRequest.send(Constants.LOG_URL + "readtime", ServerRequest.form("url", mUrl, "page", mPageType,
                    "extra", mExtra, "duration", "" + seconds, "accid",
                    AccountManager.getInstance(AppContextHolder.getContext()).getAccountId()), null, null);
            // Clearing the url makes any further stop() a no-op until start() is called again.
            mUrl = null;
        }
    }
}
