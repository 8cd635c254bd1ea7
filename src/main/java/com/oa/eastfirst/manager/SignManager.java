package com.oa.eastfirst.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.oa.eastfirst.domain.SignEntity;
import com.oa.eastfirst.util.SharedPrefUtil;

/**
 * The last sign-in data the app keeps: the JSON of the last sign-in answer, in the pref
 * KEY_SIGN_INFO (signing in is a service outside the app).
 */
public class SignManager {

    public static final String KEY_SIGN_INFO = "sign_info";
    private final Context mContext;

    private SignManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The data lives in the prefs, so each call hands out a manager over them. */
    public static SignManager getInstance(Context context) {
        return new SignManager(context);
    }

    /** Null until the app has kept a sign-in answer. */
    public SignEntity getSignEntity() {
        String json = SharedPrefUtil.getString(mContext, KEY_SIGN_INFO, null);
        return json == null ? null : new Gson().fromJson(json, SignEntity.class);
    }
}
