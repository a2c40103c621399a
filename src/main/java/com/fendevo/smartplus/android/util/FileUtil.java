/*
 * Stores lock photos in a SmartPlus folder at the external storage root, naming each file with a
 * random UUID plus .jpg.
 */
package com.fendevo.smartplus.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Lock photos, kept as JPEG files in the app's folder on external storage. A lock refers to its
 * photo by file name.
 */
public class FileUtil {

    private static File getDir() {
        return new File(Environment.getExternalStorageDirectory(), "SmartPlus");
    }

    /**
     * Call this before saveImage. Without the folder the write fails and the error is only logged.
     * The mkdirs result is ignored.
     */
    public static void createDirIfNotExists() {
        File dir = getDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String makeRandomFileName() {
        // Each call gives a fresh random name, so it is meant for a new photo, not for reusing an
        // old file.
        return UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Writes the photo under fileName. A lock without a photo (null) gets no file.
     */
    public static void saveImage(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(getDir(), fileName))) {
            // Writes JPEG at quality 90. An existing file with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.e(e, "saveImage");
        }
    }

    /**
     * Returns the photo saved under fileName, or null when there is no such file.
     */
    public static Bitmap getBitMap(String fileName) {
        File file = new File(getDir(), fileName);
        // decodeFile can also return null for a file that is not a readable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
