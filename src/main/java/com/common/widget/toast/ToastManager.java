package com.common.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from anywhere; one toast at a time, a new one replaces the shown one.
 * {@link #init(Context)} must run once first (the application does it).
 */
public class ToastManager {

    private static Context appContext;
    private static Toast toast;

    private ToastManager() {
    }

    public static void init(Context context) {
        // Keeps the application context, so no activity is held by this static field.
        appContext = context.getApplicationContext();
    }

    public static void showShortToast(String msg) {
        if (appContext == null) {
            throw new IllegalStateException("ToastManager.init(Context) has not been called");
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Cancelling the shown toast makes quick calls replace it instead of queueing one after
        // another.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
