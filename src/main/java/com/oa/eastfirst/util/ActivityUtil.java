package com.oa.eastfirst.util;

import android.app.Activity;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.manager.TaskManager;

/**
 * Helpers on the app's activity stack.
 */
public class ActivityUtil {

    /** Closes the screen on top of the stack. */
    public static void finishActivity() {
        Activity top = TaskManager.getInstance().getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    public static boolean isMainActivityRunning() {
        return TaskManager.getInstance().contains(MainActivity.class);
    }
}
