/*
 * Formats a millisecond timestamp with a given pattern in the device's default time zone; the
 * three constants are ready-made patterns.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps.
 */
public class DateUtils {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_DOT = "yyyy.MM.dd";
    public static final String FORMAT_DETAIL = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /**
     * Example: FORMAT_DATE_DOT with 0 gives "1970.01.01" in most zones.
     */
    public static String formatDate(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
