// Stand-in for the maker's video module (com.elnoren.video.util): debug log.
package com.elnoren.video.util;

import android.util.Log;

public class LogUtil {

    public static void print(String msg) {
        Log.d("LogUtil", String.valueOf(msg));
    }
}
