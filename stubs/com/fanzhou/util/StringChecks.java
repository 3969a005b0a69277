// Stand-in for the maker's utility library (com.fanzhou.util): string checks, as in StringUtils.
package com.fanzhou.util;

public class StringChecks {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
