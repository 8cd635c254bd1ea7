/*
 * Reads once, from the first context passed in, whether the application's flags request hardware
 * acceleration. A lazily created singleton then serves that cached answer.
 */
package com.oa.eastfirst.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app's windows are hardware accelerated, which chooses the news detail screen.
 */
public class HardwareDetector {

    private static HardwareDetector sInstance;
    private final boolean mEnabled;

    private HardwareDetector(Context context) {
        mEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
    }

    /**
     * Once the instance exists, the context argument of later calls is ignored.
     */
    public static synchronized HardwareDetector getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HardwareDetector(context);
        }
        return sInstance;
    }

    public boolean isHardwareEnabled() {
        return mEnabled;
    }
}
