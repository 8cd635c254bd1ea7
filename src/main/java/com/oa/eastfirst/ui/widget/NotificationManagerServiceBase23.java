/*
 * Keeps a queue of toasts and shows them one at a time: the toast at the head is shown, then a
 * main-thread Handler hides it after its delay, removes it and shows the next. Only the head is
 * ever visible, and the queue empties itself as the delays run out.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * The app's toast queue: shows one toast at a time and hides each after its duration.
 */
public class NotificationManagerServiceBase23 {

    static final int SHORT_DELAY = 2000;
    static final int LONG_DELAY = 3500;

    private static NotificationManagerServiceBase23 sInstance;
    private final LinkedList<ToastRecord> mQueue = new LinkedList<ToastRecord>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The Context is not kept; every caller gets the same queue.
     */
    public static synchronized NotificationManagerServiceBase23 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationManagerServiceBase23();
        }
        return sInstance;
    }

    /**
     * Only a toast added to an empty queue is shown at once; any later one waits until those
     * before it have been hidden.
     */
    public void enqueueToast(String pkg, ITransientNotification tn, int duration) {
        mQueue.add(new ToastRecord(tn, duration));
        if (mQueue.size() == 1) {
            showNextToast();
        }
    }

    private void showNextToast() {
        final ToastRecord record = mQueue.peek();
        if (record == null) {
            return;
        }
        record.tn.show();
        // The toast stays at the head until this runs, which is why new toasts only queue up
        // behind it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                record.tn.hide();
                mQueue.remove(record);
                showNextToast();
            }
        }, record.duration == ToastBase23.LENGTH_LONG ? LONG_DELAY : SHORT_DELAY);
    }

    private static class ToastRecord {
        final ITransientNotification tn;
        final int duration;

        ToastRecord(ITransientNotification tn, int duration) {
            this.tn = tn;
            this.duration = duration;
        }
    }
}
