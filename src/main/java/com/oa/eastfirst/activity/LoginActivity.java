/*
 * Puts one QQ sign-in button in the centre of the page and acts as the QQ SDK's listener itself.
 * On completion it reads the response as a JSON user object and builds a LoginInfo whose account
 * id and account name are both the openid. It stores that LoginInfo through AccountManager and
 * finishes with RESULT_OK. Cancelling does nothing, so the screen stays open for another try.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.base.SimplePageActivity;
import com.oa.eastfirst.domain.LoginInfo;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * Signs the user in with QQ, keeps the account and finishes with RESULT_OK; backing out leaves the
 * user signed out.
 */
public class LoginActivity extends SimplePageActivity implements IUiListener {

    public static final int LOGIN_FROM_HEAD = 1;
    public static final int LOGIN_FROM_INVITE = 2;

    @Override
    protected int getTitleRes() {
        return R.string.login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button qq = new Button(this);
        qq.setText(R.string.qq_login);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new Tencent instance and starts QQ sign-in with scope "all",
                // which reports back to this activity's onComplete or onCancel.
                QQLoginActivity.createTencent(LoginActivity.this).login(LoginActivity.this, "all", LoginActivity.this);
            }
        });
        addContentView(qq, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onComplete(Object response) {
        // The cast assumes the SDK delivers a JSONObject; optString yields an empty string, not
        // null, for any missing field, so a response without openid stores an empty account id.
        JSONObject user = (JSONObject) response;
        LoginInfo info = new LoginInfo();
        info.setAccid(user.optString("openid"));
        info.setAccount(info.getAccid());
        info.setNickname(user.optString("nickname"));
        info.setFigureurl(user.optString("figureurl_qq_2"));
        AccountManager.getInstance(this).keepLogin(info);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancel() {
    }
}
