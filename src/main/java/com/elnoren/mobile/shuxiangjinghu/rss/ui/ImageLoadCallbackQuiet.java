package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a loaded article cover to its cache file.
 */
class ImageLoadCallbackQuiet extends SimpleImageLoadingListener {

    final RssChannelContentActivity activity;
    final String iconPath;

    ImageLoadCallbackQuiet(RssChannelContentActivity activity, String iconPath) {
        this.activity = activity;
        this.iconPath = iconPath;
    }

    /** Writes the bitmap to the cache file; false when it could not be written. */
    boolean save(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(iconPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        save(loadedImage);
    }
}
