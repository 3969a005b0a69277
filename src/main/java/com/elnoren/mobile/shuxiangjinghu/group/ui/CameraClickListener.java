/*
 * Forwards a tap on the take-photo cell of ImageGridAdapter to the adapter's selectListener, and
 * does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final ImageGridAdapter owner;

    CameraClickListener(ImageGridAdapter owner) {
    	this.owner = owner;
    }

    public void onClick(View v) {
    	if (owner.selectListener != null) {
    		owner.selectListener.onTakePhotoClick();
    	}
    }
}
