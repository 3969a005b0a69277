/*
 * Passes a tap outside the photo in a PhotoViewer to the preview fragment's listener as
 * onViewTapped, and does nothing while that listener is unset.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoViewer;

/**
 * A tap beside the photo is passed to the preview's listener.
 */
class TopicImageListener2 implements PhotoViewer.OnPhotoOutsideTapListener {
    final PhotoPreviewFragment fragment;

    TopicImageListener2(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOutsidePhotoTap(View view, float x, float y) {
        if (fragment.listener != null) {
            fragment.listener.onViewTapped();
        }
    }
}
