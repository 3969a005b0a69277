/*
 * Listens for an image load to finish. When a bitmap arrived and caching is not skipped, it saves
 * the bitmap through ErrorUtils.saveBitmap under the key given at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;

class CachingImageListener extends SimpleImageLoadingListener {
    final View parent;
    final boolean skipCache;
    final String cacheKey;

    CachingImageListener(View imageParent, boolean skip, String key) {
        parent = imageParent;
        skipCache = skip;
        cacheKey = key;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap means nothing loaded, so nothing is saved.
        if (loadedImage != null && !skipCache) {
            ErrorUtils.saveBitmap(loadedImage, cacheKey);
        }
    }
}
