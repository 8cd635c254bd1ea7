package com.oa.eastfirst.module.bindingapk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyralin.eastnews.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * The details of the app offered for download, from the data file the app ships
 * (res/raw/binding_apk.json); its icon is R.drawable.binding_apk_icon.
 */
public class BindingApkInfo {

    private static JSONObject sInfo;

    /** Reads the data file; once read, it is read again only when reload is true. */
    public static void init(Context context, boolean reload) {
        if (sInfo != null && !reload) {
            return;
        }
        Scanner in = new Scanner(context.getResources().openRawResource(R.raw.binding_apk), "UTF-8");
        try {
            sInfo = new JSONObject(in.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException("res/raw/binding_apk.json", e);
        } finally {
            in.close();
        }
    }

    public static String getDownloadUrl(Context context) {
        return sInfo.optString("downloadUrl");
    }

    public static String getDescription(Context context) {
        return sInfo.optString("description");
    }

    public static String getFileSize(Context context) {
        return sInfo.optString("fileSize");
    }

    public static String getDownloadCount(Context context) {
        return sInfo.optString("downloadCount");
    }

    public static String getAppName(Context context) {
        return sInfo.optString("appName");
    }

    public static Drawable getIcon(Context context) {
        return context.getResources().getDrawable(R.drawable.binding_apk_icon);
    }
}
