package com.oa.eastfirst.manager;

import android.content.Context;

import com.oa.eastfirst.config.Constants;
import com.oa.eastfirst.util.helper.ActionLogger;

/**
 * Refreshes the page a tab shows once it is shown: the change goes out on the bus
 * (Constants.CODE_TAB_PAGE_CHANGED), and the host refreshes the page now shown.
 */
public class TabRefreshManager {

    private static TabRefreshManager sInstance;

    public static synchronized TabRefreshManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TabRefreshManager();
        }
        return sInstance;
    }

    public void onPageChanged() {
        ActionLogger.getInstance().notifyChange(Constants.CODE_TAB_PAGE_CHANGED);
    }
}
