/*
 * Saves a loaded bitmap to a file through the owning fragment, then passes the file name back to
 * it. A null bitmap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

import java.io.File;

class AvatarSaveListener extends SimpleImageLoadingListener {
    final UserInfoEditFragment owner;
    final File file;
    final String fileName;

    AvatarSaveListener(UserInfoEditFragment fragment, File file, String fileName) {
        this.owner = fragment;
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public void onComplete(String url, View view, Bitmap bitmap) {
        if (bitmap != null) {
            if (file.exists()) {
                file.delete();
            }
            owner.saveBitmap(bitmap, file, 70);
            // Recycle only after saving, because a recycled bitmap can no longer be written out.
            bitmap.recycle();
            owner.sendPhoneCheckCode(fileName);
        }
    }
}
