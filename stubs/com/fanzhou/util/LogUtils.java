// Stand-in for the maker's utility library (com.fanzhou.util): debug logging through android.util.Log.
package com.fanzhou.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "fanzhou";

    public static void log(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }
}
