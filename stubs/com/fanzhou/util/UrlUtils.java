// Stand-in for the maker's utility library (com.fanzhou.util): URL tests and extraction of a URL from text.
package com.fanzhou.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    static final Pattern WEB_URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+",
            Pattern.CASE_INSENSITIVE);

    public static boolean isHttpUrl(String s) {
        return StringUtils.isHttpUrl(s);
    }

    public static boolean isValid(String s) {
        return StringUtils.isUrl(s);
    }

    /** The first web address inside the text, or null when it holds none. */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = WEB_URL.matcher(text);
        return m.find() ? m.group() : null;
    }
}
