/*
 * Writes info and error messages to the Android log under one fixed tag, or under a given one.
 */
package com.common.utils;

import android.util.Log;

/**
 * Logging under one default tag.
 */
public class LogUtils {

    private static final String TAG = "medicationuser";

    private LogUtils() {
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", since Log does not accept null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
