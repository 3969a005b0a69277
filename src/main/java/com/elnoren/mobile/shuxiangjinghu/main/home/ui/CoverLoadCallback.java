/*
 * Image-load listener for shelf covers. When a download completes, it passes the bitmap and its
 * cover path to ErrorUtils.saveBitmap, then tells the owning adapter to redraw.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;

class CoverLoadCallback extends SimpleImageLoadingListener {
    
    final ShelfAdapter adapter;
    
    /**
     * Cover path computed by ShelfAdapter.loadCover from the item's image URL, used as the key for
     * saving the bitmap.
     */
    final String coverKey;
    
    CoverLoadCallback(ShelfAdapter adapter, String coverKey) {
        this.adapter = adapter;
        this.coverKey = coverKey;
    }

    @Override
    public void onComplete(String uri, View view, Bitmap loadedImage) {
        ErrorUtils.saveBitmap(loadedImage, coverKey);
        adapter.notifyDataSetChanged();
    }
    
}
