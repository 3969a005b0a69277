// Stand-in for the maker's utility library (com.fanzhou.util): URL encoding (UTF-8) of values put in URLs.
package com.fanzhou.util;

public class EncodeUtil {

    public static String encode(String s) {
        return StringUtils.encode(s);
    }
}
