/*
 * Completes a logo download started by SubscriptionAdapter.bindLogo.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;

class LogoLoadCallback extends SimpleImageLoadingListener {

    final SubscriptionAdapter adapter;
    final String logoUrl;

    LogoLoadCallback(SubscriptionAdapter adapter, String logoUrl) {
        this.adapter = adapter;
        this.logoUrl = logoUrl;
    }

    /**
     * Saves the bitmap at the local cache path computed in bindLogo, then redraws the list so that
     * its rows bind again.
     */
    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        ErrorUtils.saveBitmap(loadedImage, logoUrl);
        adapter.notifyDataSetChanged();
    }
}
