/*
 * Photo viewer callback that asks the preview fragment's listener to dismiss the photo when
 * onSwipeDismiss fires. The view and velocities are unused, and nothing happens when the fragment
 * has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoViewer;

class SwipeDismissListener implements PhotoViewer.OnPhotoOutsideTapListener {

    final PhotoPreviewFragment owner;

    SwipeDismissListener(PhotoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeDismiss(View view, float velocityX, float velocityY) {
        if (owner.listener != null) {
            owner.listener.onPhotoDismiss();
        }
    }
}
