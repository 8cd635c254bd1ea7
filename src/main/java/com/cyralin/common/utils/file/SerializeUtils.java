package com.cyralin.common.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Reads objects that were written to files with Java serialization.
 */
public class SerializeUtils {

    /** The object in dirPath/fileName, or null when there is no such file. */
    public static Object readObject(String dirPath, String fileName) throws Exception {
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
