package com.oa.eastfirst.application;

import android.app.Activity;
import android.app.Application;

import com.oa.eastfirst.core.NewsPreloader;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.SharedPrefUtil;

/**
 * The application: holds the app-wide flags the screens and receivers read.
 */
public class BaseApplication extends Application {

    /** Night mode, loaded from the pref "mode" that the personal page writes. */
    public static boolean isNightMode;
    /** The activity in the foreground. */
    public static Activity foregroundActivity;
    public static boolean isAppInForeground;
    public static boolean isHomeKeyPressed;
    public static int lastTaskNotificationId = -1;

    private static BaseApplication sInstance;
    private final NewsPreloader mNewsPreloader = new NewsPreloader();

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public NewsPreloader getNewsPreloader() {
        return mNewsPreloader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppContextHolder.init(this);
        isNightMode = "night".equals(SharedPrefUtil.getString(this, "mode", "day"));
    }
}
