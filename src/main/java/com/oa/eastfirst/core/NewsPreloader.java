/*
 * Caches pages by url. preload downloads a page on a new thread and writes it as UTF-8 to a file
 * in the cache folder named from the url's hash, and getPage reads that file back. Both name the
 * file through cacheFile, which is how a later getPage finds what preload wrote.
 */
package com.oa.eastfirst.core;

import android.content.Context;

import com.cyralin.framework.log.LogUtil;
import com.oa.eastfirst.util.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches pushed news pages before they are opened and keeps them in the app's cache folder.
 */
public class NewsPreloader {

    public void preload(Context context, final String url, final String source) {
        final File file = cacheFile(context, url);
        new Thread() {
            @Override
            public void run() {
                try {
                    byte[] page = HttpHelper.get(url).getBytes("UTF-8");
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(page);
                    out.close();
                } catch (IOException e) {
                    // Download and write failures are only logged, tagged with the caller's source
                    // and the url.
                    LogUtil.log("NewsPreloader", source + " " + url + " " + e);
                }
            }
        }.start();
    }

    /** The kept page of url, or null. */
    public String getPage(Context context, String url) {
        File file = cacheFile(context, url);
        try {
            byte[] page = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(page);
            in.close();
            return new String(page, "UTF-8");
        } catch (IOException e) {
            // A missing file also ends here, through FileNotFoundException, so null means nothing
            // is kept for that url.
            return null;
        }
    }

    private static File cacheFile(Context context, String url) {
        // e.g. a url whose hashCode is 255 maps to news_ff; urls with equal hashes map to the same
        // file.
        return new File(context.getCacheDir(), "news_" + Integer.toHexString(url.hashCode()));
    }
}
