// Stand-in for the maker's utility library (com.fanzhou.util): HTTP GET, as HttpUtils.
package com.fanzhou.util;

public class HttpUtil {

    public static String getString(String url) {
        return HttpUtils.get(url);
    }
}
