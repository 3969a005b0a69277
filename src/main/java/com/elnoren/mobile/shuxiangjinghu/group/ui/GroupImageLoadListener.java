/*
 * Puts a loaded thumbnail into an ImageGridAdapter row once the image loader finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class GroupImageLoadListener extends SimpleImageLoadingListener {

    final ImageGridAdapter.ViewHolder holder;
    final String tag;
    final ImageGridAdapter adapter;

    GroupImageLoadListener(ImageGridAdapter adapter, ImageGridAdapter.ViewHolder holder, String tag) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap is ignored, and the thumbnail's tag must still equal the tag captured when
        // the load began. A row reused for another image in the meantime therefore keeps its own
        // picture.
        if (bitmap != null && holder.thumbView.getTag() != null && holder.thumbView.getTag().equals(tag)) {
            holder.thumbView.setImageBitmap(bitmap);
        }
    }
}
