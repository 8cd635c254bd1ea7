package com.oa.eastfirst.util;

import android.net.Uri;

/**
 * Turns a page's file name into the name its data file has on the server (a url path segment).
 */
public class UrlNameUtils {

    public static String convert(String name) {
        return Uri.encode(name);
    }
}
