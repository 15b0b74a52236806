package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string settings kept in the app's shared preferences. {@link #init(Context)} must run
 * once before use (the application does it).
 */
public class SPUtils {

    private static final String FILE_NAME = "common_share_data";

    private static SharedPreferences preferences;

    private SPUtils() {
    }

    public static void init(Context context) {
        // Application context, so the static field keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setShareString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The stored string, or "" when none is stored.
     */
    public static String getShareString(String key) {
        // The empty default makes "" and a missing key look the same.
        return prefs().getString(key, "");
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("SPUtils.init(Context) has not been called");
        }
        return preferences;
    }
}
