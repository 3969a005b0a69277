package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

/**
 * The listeners of {@link PhotoView}: taps on the photo, taps beside it, and a swipe that
 * dismisses the viewer. Listeners override the calls they need.
 */
public final class PhotoViewer {

    private PhotoViewer() {
    }

    public interface OnPhotoTapListener {
        /** A tap on the photo; x and y are fractions (0..1) of its width and height. */
        default void onPhotoTap(View view, float x, float y) {
            onPanelSlide(view, x, y);
        }

        default void onPanelSlide(View view, float x, float y) {
        }
    }

    public interface OnPhotoOutsideTapListener {
        /** A tap on the view outside the photo, in view coordinates. */
        default void onOutsidePhotoTap(View view, float x, float y) {
        }

        /** A fling down (or up) that should close the viewer, with its velocity. */
        default void onSwipeDismiss(View view, float velocityX, float velocityY) {
        }
    }
}
