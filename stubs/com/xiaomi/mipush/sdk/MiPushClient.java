// Stand-in for the MiPush SDK's MiPushClient: keeps the topics subscribed and the user account
// set on this device (the real SDK also tells the push service, which is not part of the app).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_client", Context.MODE_PRIVATE);
    }

    public static void subscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
    }

    public static void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.remove(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(prefs(context).getStringSet("topics", new HashSet<String>()));
    }

    public static void setUserAccount(Context context, String account, String category) {
        prefs(context).edit().putString("account", account).apply();
    }

    public static List<String> getAllUserAccount(Context context) {
        List<String> accounts = new ArrayList<String>();
        if (prefs(context).contains("account")) {
            accounts.add(prefs(context).getString("account", null));
        }
        return accounts;
    }
}
