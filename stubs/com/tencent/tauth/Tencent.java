// Stand-in for the QQ Open SDK's Tencent (the QQ sign-in and sharing service): only the calls the
// app makes. SSO sign-in is supported when the QQ app is installed; sign-in answers the QQ account kept on
// the device (no account server): its name as openid, its user data "nickname" and "figureurl".
package com.tencent.tauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final Context mContext;

    private Tencent(Context context) {
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            mContext.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Answers the device's QQ account as the SDK's JSON, or cancels when there is none. */
    public void login(Activity activity, String scope, IUiListener listener) {
        AccountManager accounts = AccountManager.get(mContext);
        Account[] qq = accounts.getAccountsByType(QQ_PACKAGE);
        if (qq.length == 0) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("openid", qq[0].name)
                    .put("nickname", accounts.getUserData(qq[0], "nickname"))
                    .put("figureurl_qq_2", accounts.getUserData(qq[0], "figureurl")));
        } catch (JSONException e) {
            listener.onCancel();
        }
    }
}
