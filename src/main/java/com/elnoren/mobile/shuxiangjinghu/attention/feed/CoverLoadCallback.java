package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;

/**
 * When a shared item's cover has loaded: a cover fetched from the network is kept in the cache
 * file that loadCover looks up next time, and the cover is shown with its grey border.
 */
class CoverLoadCallback extends SimpleImageLoadingListener {
    final SharedDataAdapter adapter;
    final boolean coverCached;
    final String cachedCoverPath;

    CoverLoadCallback(SharedDataAdapter adapter, boolean coverCached, String cachedCoverPath) {
        this.adapter = adapter;
        this.coverCached = coverCached;
        this.cachedCoverPath = cachedCoverPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        if (!coverCached) {
            ErrorUtils.saveBitmap(loadedImage, cachedCoverPath);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(adapter.addBorder(loadedImage));
        }
    }
}
