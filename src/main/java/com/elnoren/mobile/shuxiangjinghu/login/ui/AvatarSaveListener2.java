/*
 * Writes a loaded avatar bitmap to the target file, replacing any earlier file at that path, and
 * then starts the asynchronous avatar upload for the stored url.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

import java.io.File;

class AvatarSaveListener2 extends SimpleImageLoadingListener {
    final BaseUserFragment fragment;
    final File file;
    final String url;

    AvatarSaveListener2(BaseUserFragment fragment, File file, String url) {
        this.fragment = fragment;
        this.file = file;
        this.url = url;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            // Any earlier file is removed first, so nothing old remains at that path before
            // saveBitmap writes.
            if (file.exists()) {
                file.delete();
            }
            fragment.saveBitmap(bitmap, file, 70);
            // Recycled only after saveBitmap returns. A null bitmap skips both saving and the
            // upload.
            bitmap.recycle();
            BaseUserFragment.uploadAvatarAsync(fragment, url);
        }
    }
}
