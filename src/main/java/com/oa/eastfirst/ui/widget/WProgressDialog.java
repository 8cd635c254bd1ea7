/*
 * Builds a dialog without a title: a horizontal row of a spinner and a text, laid out in code with
 * no layout file. createDialog() is the only way to make one, and setMessage() changes the text.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's waiting dialog: a spinner and a message.
 */
public class WProgressDialog extends Dialog {

    private final TextView mMessage;

    private WProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels: with a density of 2 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        // Padding on the left only, which keeps the text clear of the spinner.
        mMessage.setPadding(padding, 0, 0, 0);
        content.addView(mMessage);
        setContentView(content);
    }

    public static WProgressDialog createDialog(Context context) {
        return new WProgressDialog(context);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
