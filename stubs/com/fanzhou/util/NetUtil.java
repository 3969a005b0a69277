// Stand-in for the maker's utility library (com.fanzhou.util): HTTP GET and network state, as HttpUtils.
package com.fanzhou.util;

import android.content.Context;

public class NetUtil {

    public static String httpGet(String url) {
        return HttpUtils.get(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        return HttpUtils.isNetworkAvailable(context);
    }
}
