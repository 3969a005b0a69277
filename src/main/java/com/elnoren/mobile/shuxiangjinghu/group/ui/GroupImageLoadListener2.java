/*
 * Chooses a crop size for a loaded group image and starts the crop. The size is 1024 when both
 * sides are at least 1024; otherwise it is the shorter side, raised to at least 180.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

/**
 * 群组图片加载完成 - 裁剪处理
 */
class GroupImageLoadListener2 extends SimpleImageLoadingListener {
    
    final CreateNewGroupActivity activity;
    
    GroupImageLoadListener2(CreateNewGroupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();
            int size = 1024;
            // Examples: 2000x1500 keeps 1024; 1500x900 gives 900; 100x150 gives 100, raised to
            // 180.
            if (!(width >= 1024 && height >= 1024)) {
                size = width > height ? height : width;
                size = size < 180 ? 180 : size;
            }
            // The bitmap was only needed for its size, so it is freed before the crop starts from
            // imageUri.
            loadedImage.recycle();
            activity.startCrop(imageUri, size, 65332);
        }
    }
}
