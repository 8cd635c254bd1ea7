/*
 * Sends GET and POST requests with 10-second connect and read timeouts and returns the body as
 * UTF-8 text. Every address first passes through resolve. When the server_host preference is
 * non-empty, resolve swaps the address's scheme and host for it, so all requests can be pointed at
 * another server. read turns any status other than 200 into an IOException and disconnects in
 * every case.
 */
package com.oa.eastfirst.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's one way to its servers. The pref "server_host" (scheme, host and port, such as
 * http://127.0.0.1:8123), when set, replaces the scheme and host of every address.
 */
public class HttpHelper {

    public static final String KEY_SERVER_HOST = "server_host";

    public static String resolve(String url) {
        String host = SharedPrefUtil.getString(AppContextHolder.getContext(), KEY_SERVER_HOST, null);
        if (host == null || host.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return host + (path < 0 ? "/" : url.substring(path));
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    public static String get(String url) throws IOException {
        return new String(read(open(url)), "UTF-8");
    }

    /** Posts the body (form or JSON) and returns the answer. */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return new String(read(conn), "UTF-8");
    }

    private static byte[] read(HttpURLConnection conn) throws IOException {
        try {
            // Only exactly 200 passes, so other 2xx answers such as 204 also fail with "HTTP 204".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // Runs after a normal read and after the status exception alike.
            conn.disconnect();
        }
    }
}
