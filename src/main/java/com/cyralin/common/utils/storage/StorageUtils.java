package com.cyralin.common.utils.storage;

import android.content.Context;

import java.io.File;

/**
 * Paths of the app's storage.
 */
public class StorageUtils {

    /** The absolute path of the sub-directory subDir of the app's files directory. */
    public static String getDirPath(Context context, String subDir) {
        return new File(context.getFilesDir(), subDir).getAbsolutePath();
    }
}
