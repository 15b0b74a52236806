package com.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers: null handling, number checks and splitting.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or a string of blanks only.
     */
    public static boolean isEmpty(String str) {
        // Blanks are what trim() removes, the characters up to U+0020, so "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The string, or "" for null.
     */
    public static String nullToStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * The string, or "0" for null or empty.
     */
    public static String nullToStr0(String str) {
        // Because isEmpty is used, a blank string such as "  " also gives "0".
        return isEmpty(str) ? "0" : str;
    }

    /**
     * True when both are non-null and equal.
     */
    public static boolean isNotNullAndEqual(String str1, String str2) {
        return str1 != null && str2 != null && str1.equals(str2);
    }

    /**
     * True for a whole number such as "12" or "-3".
     */
    public static boolean isNumber(String str) {
        // There is no length limit, so a matching string can still be too large for int or long
        // when parsed.
        return str != null && str.trim().matches("-?\\d+");
    }

    /**
     * True for a number with or without decimals, such as "12", "0.5" or "-3.25".
     */
    public static boolean isDecimal(String str) {
        // Accepts "5.", ".5" and "-.5". Rejects ".", "+1" and exponents such as "1e3".
        return str != null && str.trim().matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /**
     * correct / total as a percentage with the given number of decimals, e.g. (1, 3, 2) gives
     * "33.33%"; a zero total gives 0.
     */
    public static String getAccuracyStr(int correct, int total, int scale) {
        BigDecimal percent = BigDecimal.ZERO;
        if (total != 0) {
            // Multiplying before dividing keeps the digits: 1 * 100 / 3 at scale 2 rounds HALF_UP
            // to 33.33.
            percent = new BigDecimal(correct).multiply(new BigDecimal(100))
                    .divide(new BigDecimal(total), scale, RoundingMode.HALF_UP);
        }
        // For a zero total this pads zero to scale digits, so scale 2 gives "0.00%".
        return percent.setScale(scale, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /**
     * The non-empty trimmed parts of str between separators; empty for null.
     */
    public static List<String> getListFromStr(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split as written. Split drops
        // trailing empty strings, and the loop drops blank parts.
        for (String part : str.split(java.util.regex.Pattern.quote(separator))) {
            if (!isEmpty(part)) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * An answer string as its parts: "A,C" or "AC" both give [A, C].
     */
    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // A comma anywhere switches to comma splitting, so "A,BC" gives [A, BC], not [A, B, C].
        if (str.contains(",")) {
            return getListFromStr(str, ",");
        }
        String trimmed = str.trim();
        // Without commas, each non-blank character is one part, so "A C" gives [A, C].
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (!Character.isWhitespace(c)) {
                list.add(String.valueOf(c));
            }
        }
        return list;
    }

    /**
     * The UTF-8 text of a file in the app's assets, or "" when it cannot be read.
     */
    public static String getLocalJson(Context context, String fileName) {
        // try-with-resources closes the stream on both the normal and the failing path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e("StringUtils", "cannot read asset " + fileName + ": " + e);
            return "";
        }
    }
}
