package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A fast swipe to the right on the channel list goes back, as the back key does.
 */
class RssGestureListener extends GestureDetector.SimpleOnGestureListener {

    final RssChannelContentActivity activity;
    private final int minVelocity;

    RssGestureListener(Context context, RssChannelContentActivity activity) {
        this.activity = activity;
        this.minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (dx > 0 && Math.abs(dx) > 2 * Math.abs(dy) && velocityX > minVelocity) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }
}
