// Stand-in for the QQ Open SDK's Tencent (the QQ sign-in and sharing service): only the calls the
// app makes. SSO sign-in is supported when the QQ app is installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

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
}
