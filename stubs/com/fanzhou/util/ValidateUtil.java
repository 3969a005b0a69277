// Stand-in for the maker's utility library (com.fanzhou.util): e-mail and phone checks, as in ValidateUtils.
package com.fanzhou.util;

public class ValidateUtil {

    public static boolean isEmail(String s) {
        return ValidateUtils.isEmail(s);
    }

    public static boolean isPhoneNumber(String s) {
        return ValidateUtils.isMobileNumber(s);
    }
}
