/*
 * After an image loads, picks a crop size from the image's dimensions, frees the bitmap, and asks
 * the host fragment to crop the image from its uri.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class ImageLoadCompleteListener extends SimpleImageLoadingListener {

    final GroupProfileFragment host;

    ImageLoadCompleteListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // Stays 1024 when both sides are at least 1024; otherwise it is the shorter side, raised
        // to at least 180. For example, 800x600 gives 600 and 100x150 gives 180.
        int maxWidth = 1024;
        if (loadedImage != null) {
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();
            if (width < maxWidth || height < maxWidth) {
                int size = 180;
                if (width > height) {
                    maxWidth = height;
                } else {
                    maxWidth = width;
                }
                if (maxWidth < size) {
                    maxWidth = size;
                }
            }
            // The bitmap is recycled before cropImage, which gets only the uri and the size.
            loadedImage.recycle();
            host.cropImage(imageUri, maxWidth, 61424);
        }
    }
}
