package com.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * App information and system intents. {@link #init(Context)} must run once before
 * {@link #getVersionName()} (the application does it).
 */
public class AppUtils {

    private static Context appContext;

    private AppUtils() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field holds
        // no activity.
        appContext = context.getApplicationContext();
    }

    /**
     * The application context given to {@link #init(Context)}.
     */
    public static Context getContext() {
        // Fails loudly rather than returning null before init.
        if (appContext == null) {
            throw new IllegalStateException("AppUtils.init(Context) has not been called");
        }
        return appContext;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = getContext();
        try {
            // versionName can be null when the package declares none, so "" is returned instead.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An intent that opens the dialer with the number filled in.
     */
    public static Intent gettakeCallIntent(String phoneNumber) {
        // ACTION_DIAL only opens the dialer and places no call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtils.nullToStr(phoneNumber)));
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
