/*
 * Keeps static references to the application context and the last attached activity, so code
 * without a context can read strings, colours and screen density. init or attachActivity must run
 * before any getter; until then getContext returns null and the resource helpers throw a
 * NullPointerException.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context (and the current activity) for code that has none.
 */
public class AppContextHolder {

    private static Context sContext;
    private static Activity sActivity;

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so an activity given here
        // is not the one kept.
        sContext = context.getApplicationContext();
    }

    public static void attachActivity(Activity activity) {
        sActivity = activity;
        init(activity);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static int getColor(int resId) {
        return sContext.getResources().getColor(resId);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        return (int) (dp * sContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
