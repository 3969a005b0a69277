/*
 * Receives the outcome of loading one row logo from the network, used when no cached file exists.
 * A failure shows the default icon. A completed load shows the bitmap, or the default when it is
 * null, through the adapter's showLogo.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.graphics.Bitmap;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.image.loader.ImageLoadListener;
import com.fanzhou.image.loader.LoadingException;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

class LogoLoadCallback implements ImageLoadListener {

    final ResourceMarketAdapter adapter;
    final CircleImageView logoView;
    final String cachePath;

    LogoLoadCallback(ResourceMarketAdapter adapter, CircleImageView logoView, String cachePath) {
        this.adapter = adapter;
        this.logoView = logoView;
        this.cachePath = cachePath;
    }

    /**
     * Start and cancel leave the logo view as it is.
     */
    @Override
    public void onStarted(String imageUri, View view) {

    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
        adapter.showLogo(logoView, null, "icon_logo_app", R.drawable.home_icon_default);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap finalBitmap) {
        adapter.showLogo(
                logoView,
                finalBitmap,
                "icon_logo_app",
                R.drawable.home_icon_default);
        // Only a non-null bitmap is handed to ErrorUtils.saveBitmap with the cache path; loadLogo
        // treats an existing file at that path as cached and skips the network on later binds.
        if (finalBitmap != null) {
            ErrorUtils.saveBitmap(finalBitmap, cachePath);
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }
}
