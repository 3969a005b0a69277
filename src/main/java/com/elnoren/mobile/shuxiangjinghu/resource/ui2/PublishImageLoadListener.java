/*
 * Image-load callback that works out a size from the loaded bitmap's dimensions and then frees the
 * bitmap. It hands the image url, that size and the fixed value 65442 to the activity's
 * handleImage.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class PublishImageLoadListener extends SimpleImageLoadingListener {
    final PublishResourceActivity activity;

    PublishImageLoadListener(PublishResourceActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onComplete(String imageUrl, View view, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int size = 1024;
            // Size rule: 1024 when both sides are at least 1024; otherwise the shorter side,
            // raised to at least 180. For example, 800x600 gives 600 and 100x2000 gives 180.
            if (width < 1024 || height < 1024) {
                size = width > height ? height : width;
                size = size < 180 ? 180 : size;
            }
            // Only the dimensions are needed, so the bitmap is recycled before the handoff and
            // must not be used afterward.
            bitmap.recycle();
            activity.handleImage(imageUrl, size, 65442);
        }
    }
}
