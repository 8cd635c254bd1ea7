package com.oa.eastfirst.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.oa.eastfirst.account.manager.AccountManager;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.util.ServerRequest;
import com.oa.eastfirst.util.SharedPrefUtil;

/**
 * The last sign-in data the app keeps: the JSON of the server's last sign-in answer, in the pref
 * KEY_SIGN_INFO.
 */
public class SignManager {

    public static final String KEY_SIGN_INFO = "sign_info";
    static final String SIGN_URL = "http://mini.news.example/task/sign";
    private final Context mContext;

    private SignManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The data lives in the prefs, so each call hands out a manager over them. */
    public static SignManager getInstance(Context context) {
        return new SignManager(context);
    }

    /** Signs the signed-in account in today; keeps the answer, then runs onSigned on the main thread. */
    public void sign(final Runnable onSigned) {
        String accid = AccountManager.getInstance(mContext).getAccountId();
        ServerRequest.send(SIGN_URL, ServerRequest.form("accid", accid), String.class, new ServerRequest.Callback<String>() {
            @Override
            public void onResult(String json) {
                if (json != null) {
                    SharedPrefUtil.putString(mContext, KEY_SIGN_INFO, json);
                    onSigned.run();
                }
            }
        });
    }

    /** Null until the app has kept a sign-in answer. */
    public SignEntity getSignEntity() {
        String json = SharedPrefUtil.getString(mContext, KEY_SIGN_INFO, null);
        return json == null ? null : new Gson().fromJson(json, SignEntity.class);
    }
}
