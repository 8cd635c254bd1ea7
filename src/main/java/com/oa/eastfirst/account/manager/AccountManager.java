package com.oa.eastfirst.account.manager;

import android.content.Context;

import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.SharedPrefUtil;

/**
 * The signed-in account that the app keeps (the sign-in itself is a service outside the app).
 */
public class AccountManager {

    private static AccountManager sInstance;
    private final Context mContext;

    private AccountManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AccountManager(context);
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        String accid = getAccountId();
        return accid != null && accid.length() > 0;
    }

    public String getAccountId() {
        return SharedPrefUtil.getString(mContext, "accid", null);
    }

    public LoginInfo getLoginInfo(Context context) {
        if (!isLoggedIn()) {
            return null;
        }
        LoginInfo info = new LoginInfo();
        info.setAccid(getAccountId());
        info.setAccount(SharedPrefUtil.getString(mContext, "account", null));
        info.setNickname(SharedPrefUtil.getString(mContext, "nickname", null));
        info.setFigureurl(SharedPrefUtil.getString(mContext, "figureurl", null));
        return info;
    }
}
