// Stand-in for the maker's utility library (com.fanzhou.util): string checks, as in StringUtils.
package com.fanzhou.util;

public class TextUtil {

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }
}
