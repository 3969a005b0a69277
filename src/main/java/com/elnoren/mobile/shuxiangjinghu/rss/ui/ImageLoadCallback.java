package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Saves a loaded article cover to its cache file and redraws the list to show it.
 */
class ImageLoadCallback extends ImageLoadCallbackQuiet {

    ImageLoadCallback(RssChannelContentActivity activity, String iconPath) {
        super(activity, iconPath);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (save(loadedImage) && !activity.isFinishing()) {
            activity.channelAdapter.notifyDataSetChanged();
        }
    }
}
