/*
 * Converts a dp length into screen pixels using the given context's display metrics.
 */
package com.common.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion.
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static float dp2px(Context context, float dp) {
        // Returns an unrounded float, so at density 2, 12 dp gives 24.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
