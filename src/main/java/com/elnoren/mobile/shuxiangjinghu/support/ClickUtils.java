package com.elnoren.mobile.shuxiangjinghu.support;

import android.os.SystemClock;
import android.view.View;

/** Tells a double tap on a view: a second tap on the same view within 400 ms. */
public class ClickUtils {

    private static final long DOUBLE_CLICK_INTERVAL = 400L;
    private static long lastClickTime;
    private static int lastViewId;

    public static synchronized boolean isDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view != null ? System.identityHashCode(view) : 0;
        boolean isDouble = id == lastViewId && lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        // A double tap is used up: the next tap starts a new pair.
        lastClickTime = isDouble ? 0 : now;
        lastViewId = id;
        return isDouble;
    }
}
