/*
 * On click, hands the held image list to ReplyAdapter.openImages with start index 0, so viewing
 * always begins at the first image.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import java.util.List;

class ReplyImageListClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final List images;

    ReplyImageListClickListener(ReplyAdapter adapter_, List images_) {
        adapter = adapter_;
        images = images_;
    }

    @Override
    public void onClick(View v) {
        ReplyAdapter.openImages(adapter, images, 0);
    }
}
