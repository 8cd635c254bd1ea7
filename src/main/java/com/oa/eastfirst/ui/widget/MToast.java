/*
 * Static shortcuts over ToastBase23: makeText only builds a toast, while each showToast builds one
 * from a string or a string resource and shows it at once.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;

/**
 * The app's toasts, shown through its own ToastBase23.
 */
public class MToast {

    public static ToastBase23 makeText(Context context, String text, int duration) {
        return ToastBase23.makeText(context, text, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        ToastBase23.makeText(context, resId, duration).show();
    }
}
