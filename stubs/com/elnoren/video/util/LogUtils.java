// Stand-in for the maker's video module (com.elnoren.video.util): debug log, with or without a tag.
package com.elnoren.video.util;

import android.util.Log;

public class LogUtils {

    public static void log(String msg) {
        log("LogUtils", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
