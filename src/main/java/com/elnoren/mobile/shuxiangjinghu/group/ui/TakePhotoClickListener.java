/*
 * Handles a tap on the take-photo cell by sending a camera request to the adapter's picker
 * listener, which must already be set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.view.View.OnClickListener;

class TakePhotoClickListener implements OnClickListener {
    final ImagePickerAdapter adapter;

    TakePhotoClickListener(ImagePickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onTakePhotoRequested();
    }
}
