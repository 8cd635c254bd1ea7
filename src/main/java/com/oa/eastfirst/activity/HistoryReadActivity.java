/*
 * A SimplePageActivity that supplies nothing of its own but its title, the read-history string.
 */
package com.oa.eastfirst.activity;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;

public class HistoryReadActivity extends SimplePageActivity {

    @Override
    protected int getTitleRes() {
        return R.string.history_read;
    }
}
