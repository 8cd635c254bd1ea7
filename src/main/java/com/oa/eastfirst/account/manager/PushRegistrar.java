package com.oa.eastfirst.account.manager;

import android.content.Context;

import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.util.HttpHelper;

import java.net.URLEncoder;

/**
 * Tells the app's server this device's push registration id and the signed-in account, if any.
 */
public class PushRegistrar {

    static final String REGISTER_URL = "http://mini.news.example/api/push/register";

    public void register(Context context, final String regId) {
        final String accid = AccountManager.getInstance(context).isLoggedIn()
                ? AccountManager.getInstance(context).getAccountId() : "";
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpHelper.post(REGISTER_URL, "regid=" + URLEncoder.encode(regId, "UTF-8")
                            + "&accid=" + URLEncoder.encode(accid, "UTF-8"));
                } catch (Exception e) {
                    LogUtil.log("PushRegistrar", e.toString());
                }
            }
        }.start();
    }
}
