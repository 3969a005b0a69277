// Stand-in for the maker's video module (com.elnoren.video.util): debug log.
package com.elnoren.video.util;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("DebugLog", String.valueOf(msg));
    }
}
