// Stand-in for the maker's HTTP module (com.elnoren.http.client): request helper used by the login task.
package com.elnoren.http.client;

public class HttpRequester {

    /** Fetches the URL and returns its body, or null on a failed request. */
    public static String get(String urlPath) {
        return HttpClientUtil.get(urlPath);
    }
}
