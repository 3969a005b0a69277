/*
 * Measures a loaded avatar bitmap to pick a crop size, frees the bitmap, and then asks
 * UserInfoEditFragment to crop the image at the loaded URL.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.ImageLoadCallback;

class AvatarLoadListener extends ImageLoadCallback {
    final UserInfoEditFragment fragment;

    AvatarLoadListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String newPicUrl, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            int min;
            int width = loadedImage.getWidth();
            int height = loadedImage.getHeight();
            // If either side is under 1024, the shorter side is used, raised to at least 180;
            // otherwise the size is 1024. For example, 800x600 gives 600, 150x2000 gives 180, and
            // 2048x1500 gives 1024.
            if (width < 1024 || height < 1024) {
                min = width > height ? height : width;
                if (min < 180) {
                    min = 180;
                }
            } else {
                min = 1024;
            }
            // The bitmap is only measured here. It is recycled before cropping starts, and
            // startCrop is given the URL rather than this bitmap.
            loadedImage.recycle();
            fragment.startCrop(newPicUrl, min, 65284);
        }
    }
}
