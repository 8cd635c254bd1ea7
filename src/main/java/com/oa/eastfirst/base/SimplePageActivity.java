package com.oa.eastfirst.base;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A plain screen that shows its title and the url it was started with, if any.
 */
public abstract class SimplePageActivity extends BaseActivity {

    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String url = getIntent().getStringExtra("url");
        text.setText(getString(getTitleRes()) + (url == null ? "" : "\n" + url));
        setContentView(text);
    }
}
