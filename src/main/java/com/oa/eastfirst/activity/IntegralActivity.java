package com.oa.eastfirst.activity;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;

public class IntegralActivity extends SimplePageActivity {

    public static final int SOURCE_NEED_USER_INFO = 1;
    public static final int SOURCE_WITH_ACCOUNT = 2;

    @Override
    protected int getTitleRes() {
        return R.string.integral;
    }
}
