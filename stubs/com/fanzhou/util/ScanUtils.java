// Stand-in for the maker's utility library (com.fanzhou.util): reading scanned codes (web address or text holding one).
package com.fanzhou.util;

public class ScanUtils {

    public static boolean isWebUrl(String s) {
        return StringUtils.isHttpUrl(s);
    }

    /** The site address held in a scanned text, or null when it holds none. */
    public static String matchSite(String s) {
        return UrlUtils.extractUrl(s);
    }
}
