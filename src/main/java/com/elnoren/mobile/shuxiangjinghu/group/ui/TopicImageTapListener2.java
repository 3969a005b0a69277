package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoViewer;

/**
 * A tap on the photo is passed to the preview's listener.
 */
class TopicImageTapListener2 implements PhotoViewer.OnPhotoTapListener {
    final PhotoPreviewFragment fragment;

    TopicImageTapListener2(PhotoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (fragment.listener != null) {
            fragment.listener.onPhotoTapped();
        }
    }
}
