/*
 * Posts one ongoing notification under a fixed id; tapping it opens MainActivity in a new task,
 * and notifyStatus records that it is shown. On API 26 and later it first creates a low-importance
 * channel named after the app and builds against that channel. The tap intent is immutable.
 */
package com.oa.eastfirst.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.MainActivity;

/**
 * The app's own notification, which opens the app.
 */
public class NotifyUtils {

    /**
     * Reusing this id makes each call replace the earlier notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 1000;
    /** Whether the app's notification is shown. */
    public static boolean notifyStatus;

    /** Posts the app's notification again, so that it stays above the pushed ones. */
    public static void updateNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not add a second one, so repeated
            // calls are harmless. The builder is then replaced with one bound to that channel.
            manager.createNotificationChannel(new NotificationChannel("app", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "app");
        }
        // NEW_TASK is needed because the context passed in may not be an activity.
        Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
        // Set only after notify has been called, so it stays false if anything above throws.
        notifyStatus = true;
    }
}
