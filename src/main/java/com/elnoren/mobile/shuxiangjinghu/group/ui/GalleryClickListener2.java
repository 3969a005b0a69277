/*
 * Handles a tap on the gallery cell by sending a pick request to the adapter's picker listener,
 * the same request the add cell sends.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.view.View.OnClickListener;

class GalleryClickListener2 implements OnClickListener {
    final ImagePickerAdapter adapter;

    GalleryClickListener2(ImagePickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPickRequested();
    }
}
