/*
 * Pins the accept and reject cases of the RegexUtils checks used by sign-in and forms: mobile
 * numbers, passwords, 18-character ID card numbers and bank card numbers. Each group includes null
 * input, which must be rejected rather than throw.
 */
package com.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegexUtilsTest {

    @Test
    public void signInAndFormChecksAcceptAndRejectTheCasesThatMatter() {
        // Mobile: 11 digits, 13x-19x.
        assertTrue(RegexUtils.isMobileExact("13800000001"));
        assertTrue(RegexUtils.isMobileExact("19912345678"));
        assertFalse(RegexUtils.isMobileExact("12800000001"));
        // This line and the next are one digit short of and one digit over the 11 required.
        assertFalse(RegexUtils.isMobileExact("1380000000"));
        assertFalse(RegexUtils.isMobileExact("138000000011"));
        assertFalse(RegexUtils.isMobileExact("138 0000 0001"));
        // An empty string is rejected just as null is.
        assertFalse(RegexUtils.isMobileExact(""));
        assertFalse(RegexUtils.isMobileExact(null));

        // Password: 字母开头，6-20位.
        assertTrue(RegexUtils.isPassword("abc123"));
        // Exactly 20 characters, the top of the range; the 21-character case below is rejected.
        assertTrue(RegexUtils.isPassword("Z1234567890123456789"));
        assertFalse("digit first", RegexUtils.isPassword("1abc23"));
        assertFalse("5 long", RegexUtils.isPassword("abc12"));
        assertFalse("21 long", RegexUtils.isPassword("Z12345678901234567890"));
        assertFalse("a space", RegexUtils.isPassword("abc 123"));
        assertFalse(RegexUtils.isPassword(null));

        // ID card: 18 characters, a real birth date, the right check character (X in either case).
        assertTrue(RegexUtils.isIDCard18("11010519491231002X"));
        assertTrue(RegexUtils.isIDCard18("11010519491231002x"));
        assertTrue(RegexUtils.isIDCard18("330106198506121237"));
        // The same as the accepted first case except that the check character X is changed to 1,
        // so only the checksum fails.
        assertFalse("wrong check character", RegexUtils.isIDCard18("110105194912310021"));
        assertFalse("30 February", RegexUtils.isIDCard18("320311199002306013"));
        assertFalse("born in 2099", RegexUtils.isIDCard18("110105209901010012"));
        assertFalse("15 characters", RegexUtils.isIDCard18("110105491231002"));
        assertFalse(RegexUtils.isIDCard18(null));

        // Bank card: 16-19 digits passing the Luhn check.
        assertTrue(RegexUtils.isBankCard19("6222600260001072444"));
        assertTrue(RegexUtils.isBankCard19("4111111111111111"));
        // Differs from the accepted 4111111111111111 only in its last digit, so only the Luhn sum
        // fails.
        assertFalse("Luhn fails", RegexUtils.isBankCard19("4111111111111112"));
        assertFalse("15 digits", RegexUtils.isBankCard19("378282246310005"));
        assertFalse("not digits", RegexUtils.isBankCard19("6222 6002 6000 1072"));
        assertFalse(RegexUtils.isBankCard19(null));
    }
}
