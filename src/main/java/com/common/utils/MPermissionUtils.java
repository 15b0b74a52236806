/*
 * Asks a fragment for both location permissions and tells a listener whether they were granted.
 * The request code and listener wait in static fields from the request until the screen forwards
 * its result, so only one request is pending at a time and a second one replaces the first one's
 * listener.
 */
package com.common.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for runtime permissions and reports the outcome to a listener. The screen must pass its
 * onRequestPermissionsResult on to {@link #onRequestPermissionsResult(int, String[], int[])}.
 */
public class MPermissionUtils {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static int pendingRequestCode;
    private static OnPermissionListener pendingListener;

    private MPermissionUtils() {
    }

    public interface OnPermissionListener {

        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Reports granted at once when the location permissions are already held, else asks for them.
     */
    public static void requestPermissionsLocationResult(Fragment fragment, int requestCode, OnPermissionListener listener) {
        // When both are already held, no dialog is shown and nothing is stored.
        if (hasAll(fragment, LOCATION_PERMISSIONS)) {
            listener.onPermissionGranted();
            return;
        }
        pendingRequestCode = requestCode;
        pendingListener = listener;
        fragment.requestPermissions(LOCATION_PERMISSIONS, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another code, or with nothing pending, are ignored, so the screen's other
        // permission results pass through.
        if (pendingListener == null || requestCode != pendingRequestCode) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        // Cleared before the callback, so a repeated result for the same code is not delivered
        // twice.
        pendingListener = null;
        // An empty result, as for a cancelled request, counts as denied; otherwise every entry
        // must be granted, e.g. {GRANTED, DENIED} gives denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    private static boolean hasAll(Fragment fragment, String[] permissions) {
        // A fragment without a context counts as not holding the permissions.
        if (fragment.getContext() == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
