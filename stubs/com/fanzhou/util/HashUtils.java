// Stand-in for the maker's utility library (com.fanzhou.util): a stable id (MD5 hex) for a string such as a URL.
package com.fanzhou.util;

public class HashUtils {

    public static String hash(String s) {
        return Md5Util.getMD5Code(s == null ? "" : s);
    }
}
