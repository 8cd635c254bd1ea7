// Stand-in for the MiPush SDK's MiPushMessage: a pushed message (its content, the app's JSON).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
