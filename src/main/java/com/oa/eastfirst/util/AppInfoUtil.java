/*
 * Reads the device model and the app's version name; getVersion needs AppContextHolder to be
 * initialised first.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppInfoUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    /** The app's version name. */
    public static String getVersion() {
        Context context = AppContextHolder.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the caller gets an empty string rather than an
            // exception.
            return "";
        }
    }
}
