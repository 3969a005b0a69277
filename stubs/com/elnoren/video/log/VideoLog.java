// Stand-in for the maker's video module (com.elnoren.video.log): the module's debug log.
package com.elnoren.video.log;

import android.util.Log;

public class VideoLog {

    private static final String TAG = "VideoLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
