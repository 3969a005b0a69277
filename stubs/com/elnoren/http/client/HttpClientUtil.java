// Stand-in for the maker's HTTP module (com.elnoren.http.client): plain HTTP GET, handed on to the utility
// library's HTTP helper.
package com.elnoren.http.client;

import com.fanzhou.util.HttpUtils;

public class HttpClientUtil {

    /**
     * Fetches the URL and returns the body as UTF-8 text, or null when the request fails or the
     * server answers with an error status.
     */
    public static String get(String url) {
        return HttpUtils.get(url);
    }
}
