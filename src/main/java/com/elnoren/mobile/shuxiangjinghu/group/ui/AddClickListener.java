/*
 * Forwards a tap on the add-image cell to the adapter's picker listener, which must already be set
 * before any tap.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.view.View.OnClickListener;

class AddClickListener implements OnClickListener {
    final ImagePickerAdapter adapter;

    AddClickListener(ImagePickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPickRequested();
    }
}
