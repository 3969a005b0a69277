/*
 * Click handler that opens the adapter's image viewer on a given raw list of images, always
 * starting from the first one.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

import java.util.List;

class ImageListClickListener implements View.OnClickListener {
    final AtMeAdapter adapter;
    final List images;

    ImageListClickListener(AtMeAdapter adapter, List images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        adapter.showImages(images, 0);
    }
}
