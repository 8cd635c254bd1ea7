package com.oa.eastfirst.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.framework.log.LogUtil;
import com.google.gson.Gson;

/**
 * A request to the app's server, run off the main thread: a GET, or a POST when there is a body.
 * The answer, parsed from JSON (the raw text when String is asked for; null when the request fails),
 * comes back on the main thread.
 */
public class ServerRequest {

    public interface Callback<T> {
        void onResult(T result);
    }

    public static <T> void send(final String url, final String body, final Class<T> type, final Callback<T> callback) {
        new Thread() {
            @Override
            public void run() {
                T result = null;
                try {
                    String json = body == null ? HttpHelper.get(url) : HttpHelper.post(url, body);
                    result = type == null ? null
                            : type == String.class ? type.cast(json) : new Gson().fromJson(json, type);
                } catch (Exception e) {
                    LogUtil.log("ServerRequest", url + ": " + e);
                }
                final T answer = result;
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(answer);
                        }
                    });
                }
            }
        }.start();
    }

    /** A form body "k1=v1&k2=v2..." from keys and values given in turn. */
    public static String form(String... keyValues) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String value = keyValues[i + 1] == null ? "" : keyValues[i + 1];
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(Uri.encode(value));
        }
        return body.toString();
    }
}
