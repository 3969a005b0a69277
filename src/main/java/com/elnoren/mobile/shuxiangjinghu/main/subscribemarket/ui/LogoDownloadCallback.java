/*
 * Receives the image loader's result for one channel logo, writes the bitmap as a PNG at the given
 * cache path and then refreshes the content center list. Start, failure and cancel callbacks do
 * nothing; only a completed load with a bitmap writes a file or refreshes the list.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.ImageLoadingListener;
import com.fanzhou.image.loader.LoadingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Keeps a downloaded channel logo at its cache path and redraws the list. */
class LogoDownloadCallback implements ImageLoadingListener {
    final RssContentCenterResourceActivity activity;
    final String logoPath;

    LogoDownloadCallback(RssContentCenterResourceActivity activity, String logoPath) {
        this.activity = activity;
        this.logoPath = logoPath;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, LoadingException e) {
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load without a bitmap leaves both the cache and the list unchanged.
        if (loadedImage == null) {
            return;
        }
        File file = new File(logoPath);
        // Creates the missing cache folders first, since opening a stream inside a folder that
        // does not exist fails.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
        // Runs whether or not the write succeeded, after the stream is closed.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
