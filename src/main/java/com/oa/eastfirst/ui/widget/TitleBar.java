package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * The standard title bar: the message title bar with a title in the middle.
 */
public class TitleBar extends TitleBarForMessage {

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitelText(String text) {
        TextView title = (TextView) findViewById(R.id.tv_titleBarWidget_title);
        title.setText(text);
        title.setVisibility(VISIBLE);
    }
}
