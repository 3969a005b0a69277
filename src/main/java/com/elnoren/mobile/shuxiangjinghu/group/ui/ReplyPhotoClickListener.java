/*
 * Click handler that opens the adapter's image viewer with a stored image list and position. The
 * list is held by reference, not copied.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import java.util.ArrayList;

class ReplyPhotoClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final ArrayList images;
    final int position;

    ReplyPhotoClickListener(ReplyAdapter adapter, ArrayList images, int position) {
        this.adapter = adapter;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(images, position);
    }
}
