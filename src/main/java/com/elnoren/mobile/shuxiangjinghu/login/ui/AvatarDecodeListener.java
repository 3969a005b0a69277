/*
 * Measures a loaded avatar image to choose a square crop size, then discards the bitmap and starts
 * cropping from the image URI through BaseUserFragment.startCrop.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class AvatarDecodeListener extends SimpleImageLoadingListener {
    final BaseUserFragment fragment;

    AvatarDecodeListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int size;
            // Worked sizes: 2000x1500 gives 1024; 2000x900 gives 900, because only one side
            // reaches 1024; 150x400 is raised from 150 to 180.
            if (width >= 1024 && height >= 1024) {
                // 两边都不小于1024时按1024裁剪
                size = 1024;
            } else {
                // 原图尺寸小于1024，按照原图的最小边长尺寸来裁剪，且不小于180
                size = (width > height ? height : width);
                if (size < 180) {
                    size = 180;
                }
            }
            // The bitmap is needed only for its dimensions; startCrop receives the URI, not the
            // bitmap. A null bitmap skips cropping entirely.
            bitmap.recycle();
            BaseUserFragment.startCrop(fragment, imageUri, size, 65283);
        }
    }
}
