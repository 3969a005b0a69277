// Stand-in for the maker's common Android library (com.android.common.utils): logging to logcat.
package com.android.common.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "elnoren";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }


    public static void error(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
