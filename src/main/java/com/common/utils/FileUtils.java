package com.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the app keeps its pictures, and saving a bitmap there.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's picture folder (created if missing): the external pictures folder when there is
     * one, else a folder in the app's private files.
     */
    public static String getPicStorePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG named fileName (".jpg" added) into the picture folder and
     * returns the file's path.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        // A file of the same name is overwritten. Needs AppUtils.init first.
        File file = new File(getPicStorePath(AppUtils.getContext()), fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 90 is the JPEG quality out of 100. A false from compress becomes an IOException, and
            // the stream is still closed.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
