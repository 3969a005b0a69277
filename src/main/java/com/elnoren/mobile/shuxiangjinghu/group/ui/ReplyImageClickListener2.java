/*
 * Click handler that opens the adapter's image viewer for an image list and a position. The list
 * reference is kept as given, so later changes to it show in the call.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import java.util.ArrayList;

class ReplyImageClickListener2 implements View.OnClickListener {

    final ReplyAdapter adapter;
    final ArrayList images;
    final int position;

    ReplyImageClickListener2(ReplyAdapter adapter, ArrayList images, int position) {
        this.adapter = adapter;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(images, position);
    }
}
