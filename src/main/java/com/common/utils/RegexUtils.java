package com.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks for phone numbers, passwords, ID cards and bank cards.
 */
public class RegexUtils {

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /** A password: a letter first, then letters, digits or underscores, 6 to 20 in all. */
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z]\\w{5,19}$");
    /**
     * Checks the shape only: 17 digits not starting with 0, then a digit, X or x.
     */
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{16}[\\dXx]$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");
    /**
     * One weight for each of the first 17 characters; the weighted sum mod 11 picks from
     * ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private RegexUtils() {
    }

    public static boolean isMobileExact(String input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isPassword(String input) {
        return input != null && PASSWORD.matcher(input).matches();
    }

    /**
     * An 18-character resident ID number: a real birth date in characters 7 to 14 and the
     * ISO 7064 check character at the end.
     */
    public static boolean isIDCard18(String input) {
        if (input == null || !ID_CARD_18.matcher(input).matches()) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates like 19990230 instead of rolling them over.
        format.setLenient(false);
        try {
            // Indexes 6 to 13 are the birth date as yyyyMMdd.
            Date birth = format.parse(input.substring(6, 14));
            // Future dates and years before 1900 are rejected.
            if (birth.after(new Date()) || Integer.parseInt(input.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern makes indexes 0 to 16 digits, so char - '0' is the digit's value.
            sum += (input.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A lowercase x passes through toUpperCase. For example, sum % 11 == 2 needs X.
        return Character.toUpperCase(input.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * A bank card number of 16 to 19 digits whose last digit is the Luhn check digit.
     */
    public static boolean isBankCard19(String input) {
        if (input == null || !BANK_CARD.matcher(input).matches()) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Going from the right, every second digit is doubled and 9 is taken off when the result
        // is over 9: a 7 counts as 14 - 9 = 5.
        for (int i = input.length() - 1; i >= 0; i--) {
            int digit = input.charAt(i) - '0';
            if (doubleIt) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        // For example, 4111111111111111 sums to 30 and passes.
        return sum % 10 == 0;
    }
}
