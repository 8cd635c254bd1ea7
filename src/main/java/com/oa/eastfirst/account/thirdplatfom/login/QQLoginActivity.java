package com.oa.eastfirst.account.thirdplatfom.login;

import android.content.Context;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.base.SimplePageActivity;
import com.tencent.tauth.Tencent;

/**
 * Sign-in with QQ (the QQ sign-in service); also hands out the QQ SDK's entry object.
 */
public class QQLoginActivity extends SimplePageActivity {

    public static final String APP_ID = "qq_app_id";

    public static Tencent createTencent(Context context) {
        return Tencent.createInstance(APP_ID, context.getApplicationContext());
    }

    @Override
    protected int getTitleRes() {
        return R.string.qq_login;
    }
}
