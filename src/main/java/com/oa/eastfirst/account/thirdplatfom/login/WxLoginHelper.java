/*
 * Checks whether the WeChat app is installed by looking up its package. Each getInstance call
 * builds a new helper that holds the application context, not the caller's context.
 */
package com.oa.eastfirst.account.thirdplatfom.login;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat sign-in and sharing: offered only when the WeChat app is installed.
 */
public class WxLoginHelper {

    public static final String WX_PACKAGE = "com.tencent.mm";
    private final Context mContext;

    private WxLoginHelper(Context context) {
        mContext = context;
    }

    public static WxLoginHelper getInstance(Context context) {
        return new WxLoginHelper(context.getApplicationContext());
    }

    public boolean isWxSupported() {
        try {
            // Only whether the lookup succeeds matters: an uninstalled package throws
            // NameNotFoundException, which answers false.
            mContext.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
