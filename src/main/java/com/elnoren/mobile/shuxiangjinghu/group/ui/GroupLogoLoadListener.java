/*
 * Saves a loaded group logo to a file and then continues group creation. It replaces any existing
 * file with the compressed bitmap and frees the bitmap. With createMode 1 it reloads the group;
 * with any other mode it finishes loading. Nothing happens when the bitmap is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

import java.io.File;

/**
 * 群logo加载完成 - 压缩保存logo图片
 */
class GroupLogoLoadListener extends SimpleImageLoadingListener {
    
    final CreateGroupSuccessActivity activity;
    final File logoFile;
    
    GroupLogoLoadListener(CreateGroupSuccessActivity activity, File logoFile) {
        this.activity = activity;
        this.logoFile = logoFile;
    }
    
    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            if (logoFile.exists()) {
                // Removing the old file first means the result holds only the new image.
                logoFile.delete();
            }
            activity.compressBitmap(loadedImage, logoFile, 70);
            // The bitmap is freed only after compressBitmap returns; a recycled bitmap cannot be
            // compressed.
            loadedImage.recycle();
            if (activity.createMode == 1) {
                activity.reloadGroup();
            } else {
                activity.finishLoad();
            }
        }
    }
}
