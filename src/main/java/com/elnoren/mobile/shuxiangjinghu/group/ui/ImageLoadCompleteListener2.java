/*
 * Handles the end of an image load: a non-null bitmap is shown in the target view and written to
 * the cache path.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ImageLoadCompleteListener2 extends com.fanzhou.image.loader.SimpleImageLoadingListener {
    final TopicListAdapter2 adapter;
    final String url;
    final ImageView imageView;
    final String cachePath;

    ImageLoadCompleteListener2(TopicListAdapter2 adapter, String url, ImageView imageView, String cachePath) {
        this.adapter = adapter;
        this.url = url;
        this.imageView = imageView;
        this.cachePath = cachePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Concatenating with "" turns a null url into the text "null". The bitmap is applied
            // only while the view's tag still matches this url, so a view rebound to another url
            // keeps its new image; saving happens either way.
            if ((url + "").equals(imageView.getTag())) {
                imageView.setImageBitmap(loadedImage);
            }
            com.fanzhou.util.ErrorUtils.saveBitmap(loadedImage, cachePath);
        }
    }
}
