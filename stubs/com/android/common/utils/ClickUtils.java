// Stand-in for the maker's common Android library (com.android.common.utils): filters repeated clicks.
package com.android.common.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    /** True when the previous click was less than 500 ms ago (the click is then dropped). */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /** True when the previous click was less than the interval ago; the click time is kept otherwise. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }


    public static boolean isClickedWithin(long interval) {
        return isFastClick(interval);
    }
}
