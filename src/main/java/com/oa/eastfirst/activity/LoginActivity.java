package com.oa.eastfirst.activity;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;

public class LoginActivity extends SimplePageActivity {

    public static final int LOGIN_FROM_HEAD = 1;
    public static final int LOGIN_FROM_INVITE = 2;

    @Override
    protected int getTitleRes() {
        return R.string.login;
    }
}
