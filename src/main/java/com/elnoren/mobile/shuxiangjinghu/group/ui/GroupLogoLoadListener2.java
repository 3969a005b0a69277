/*
 * Picks an upload size for a loaded group logo and passes its url to the fragment's upload.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class GroupLogoLoadListener2 extends SimpleImageLoadingListener {

    final SearchMemberFragment fragment;

    GroupLogoLoadListener2(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String url, View host, Bitmap bitmap) {
        // A load with no bitmap leads to no upload.
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = 1024;
        // Both sides at least 1024 keep 1024; otherwise the shorter side is used, raised to at
        // least 180, so 800x600 gives 600 and 120x300 gives 180.
        if (width < 1024 || height < 1024) {
            size = width > height ? height : width;
            if (size < 180) {
                size = 180;
            }
        }

        // release bitmap
        bitmap.recycle();

        fragment.uploadImage(url, size, 61414);
    }
}
