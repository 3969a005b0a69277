// Stand-in for the maker's utility library (com.fanzhou.util): reading scanned codes (URL or ISBN).
package com.fanzhou.util;

public class ScanParser {

    public static boolean isUrl(String s) {
        return StringUtils.isUrl(s);
    }

    /** The ISBN-10 or ISBN-13 digits in a scanned code (hyphens and spaces dropped), or null. */
    public static String parseIsbn(String s) {
        if (s == null) {
            return null;
        }
        String digits = s.trim().replaceAll("[\\s-]", "");
        if (digits.matches("97[89]\\d{10}") || digits.matches("\\d{9}[\\dXx]")) {
            return digits.toUpperCase();
        }
        return null;
    }
}
