/*
 * Handles taps on the avatar preview: a confirmed single tap closes the viewer, and a double tap
 * toggles the image zoom between 1x and 2x.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 头像预览触屏事件监听
 */
class AvatarGestureListener implements GestureDetector.OnDoubleTapListener {

    final UserAvatarViewerActivity activity;

    AvatarGestureListener(UserAvatarViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.finish();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale below 2, for example 1.5 after a pinch, jumps to 2; a scale of 2 or more goes
        // back to 1.
        float current = activity.imageView.getScale();
        if (current < 2) {
            activity.imageView.setScale(2.0f);
        } else {
            activity.imageView.setScale(1.0f);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the events inside a double-tap gesture unconsumed.
        return false;
    }
}
