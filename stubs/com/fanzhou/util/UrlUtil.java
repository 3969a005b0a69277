// Stand-in for the maker's utility library (com.fanzhou.util): URL test, as in StringUtils.
package com.fanzhou.util;

public class UrlUtil {

    public static boolean isUrl(String s) {
        return StringUtils.isUrl(s);
    }
}
