package com.common.utils;

import android.hardware.Camera;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device facts.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * An id that stays the same on one device: a name-based UUID of the build's hardware fields.
     */
    public static String getUUID() {
        // Build fields only, so the id changes when an update changes the fingerprint, and devices
        // of one build get the same id.
        String source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes gives a version 3 (MD5) UUID, always the same for the same bytes.
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * True when the camera can be opened now (it exists and the permission is granted).
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Throws when the camera is in use or the permission is missing, and returns null when
            // there is no back camera.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Released at once, so the check does not keep the camera from other users.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
