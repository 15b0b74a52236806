package com.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups.
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The colour of a color resource; for a colour state list, its default colour.
     */
    public static int getColor(Context context, int colorRes) {
        // Throws Resources.NotFoundException for an unknown id.
        return ContextCompat.getColor(context, colorRes);
    }
}
