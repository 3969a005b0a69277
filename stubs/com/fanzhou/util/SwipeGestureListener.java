// Stand-in for the maker's utility library (com.fanzhou.util): gesture listener that turns a left-to-right fling into onSwipeBack.
package com.fanzhou.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    protected final Context context;
    private final int minDistance;

    public SwipeGestureListener(Context context) {
        this.context = context;
        this.minDistance = DensityUtil.dp2px(context, 80);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A mostly horizontal fling to the right counts as "back".
        if (dx > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
            return onSwipeBack();
        }
        return false;
    }

    /** Called on a swipe back; subclasses go back a page. Returns whether the gesture is consumed. */
    public boolean onSwipeBack() {
        return true;
    }
}
