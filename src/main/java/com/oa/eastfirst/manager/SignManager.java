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
    public void sign(Runnable onSigned) {
        keep(SIGN_URL, ServerRequest.form("accid", AccountManager.getInstance(mContext).getAccountId()), onSigned);
    }

    /** Fetches and keeps the signed-in account's week as it stands today. */
    public void requestSignInfo() {
        keep(SIGN_URL + "?accid=" + AccountManager.getInstance(mContext).getAccountId(), null, null);
    }

    private void keep(String url, String form, final Runnable onKept) {
        ServerRequest.send(url, form, String.class, new ServerRequest.Callback<String>() {
            @Override
            public void onResult(String json) {
                if (json != null) {
                    SharedPrefUtil.putString(mContext, KEY_SIGN_INFO, json);
                    if (onKept != null) {
                        onKept.run();
                    }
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
