// Stand-in for the maker's utility library (com.fanzhou.util): text checks, as in StringUtils.
package com.fanzhou.util;

public class TextChecker {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }
}
