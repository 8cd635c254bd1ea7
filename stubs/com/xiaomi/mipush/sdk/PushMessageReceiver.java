// Stand-in for the MiPush SDK's PushMessageReceiver (the push service is not part of the app). It
// turns the SDK's broadcast into a message and calls the callback under the names the app uses:
//   com.xiaomi.mipush.MESSAGE_ARRIVED, extra "content"                 -> c (notification arrived)
//   com.xiaomi.mipush.RECEIVE_MESSAGE, extra "content", "notified"     -> b (notification clicked)
//                                      without "notified"              -> a (pass-through message)
//   com.xiaomi.mipush.RECEIVE_MESSAGE, extra "command", "arguments" (string list), "result_code"
//                                      -> a (command result), and b too for "register"
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            c(context, message);
        } else if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        } else if (command != null) {
            MiPushCommandMessage result = new MiPushCommandMessage(command,
                    intent.getStringArrayListExtra("arguments"), intent.getLongExtra("result_code", 0));
            a(context, result);
            if ("register".equals(command)) {
                b(context, result);
            }
        } else if (intent.getBooleanExtra("notified", false)) {
            b(context, message);
        } else {
            a(context, message);
        }
    }

    public abstract void a(Context context, MiPushMessage message);

    public abstract void b(Context context, MiPushMessage message);

    public abstract void c(Context context, MiPushMessage message);

    public abstract void a(Context context, MiPushCommandMessage message);

    public abstract void b(Context context, MiPushCommandMessage message);
}
