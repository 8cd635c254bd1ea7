package com.oa.eastfirst.account.manager;

import android.content.Context;

import com.oa.eastfirst.util.ServerRequest;

/**
 * Tells the app's server this device's push registration id and the signed-in account, if any.
 */
public class PushRegistrar {

    static final String REGISTER_URL = "http://mini.news.example/api/push/register";

    public void register(Context context, String regId) {
        String accid = AccountManager.getInstance(context).isLoggedIn()
                ? AccountManager.getInstance(context).getAccountId() : "";
        ServerRequest.send(REGISTER_URL, ServerRequest.form("regid", regId, "accid", accid), null, null);
    }
}
