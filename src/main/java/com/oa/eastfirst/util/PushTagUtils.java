/*
 * Wraps MiPushClient: it binds the logged-in account id to this device's pushes, and subscribes or
 * unsubscribes topics, passing no category.
 */
package com.oa.eastfirst.util;

import android.app.Application;
import android.content.Context;

import com.oa.eastfirst.account.manager.AccountManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The app's MiPush topics, and the account the pushes of this device go to.
 */
public class PushTagUtils {

    public static void initPush(Context context, Application application) {
        // With no logged-in user nothing is set, and an account bound earlier is not cleared here.
        if (AccountManager.getInstance(application).isLoggedIn()) {
            MiPushClient.setUserAccount(context, AccountManager.getInstance(application).getAccountId(), null);
        }
    }

    public static void subscribe(Context context, String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    public static void unsubscribe(Context context, String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }
}
