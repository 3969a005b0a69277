/*
 * Passes the photo viewer's panel-slide callback to the preview fragment's listener as a close
 * request. The view and coordinates are ignored, and nothing happens when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoViewer;

class SlidingPanelCallback implements PhotoViewer.OnPhotoTapListener {
    final PhotoPreviewFragment owner;

    SlidingPanelCallback(PhotoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPanelSlide(View view, float x, float y) {
        if (owner.listener != null) {
            owner.listener.onClose();
        }
    }

}
