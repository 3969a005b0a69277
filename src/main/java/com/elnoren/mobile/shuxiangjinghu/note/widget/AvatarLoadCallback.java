/*
 * Shows a finished avatar download in the given ImageView, then writes the bitmap as a JPEG to
 * photoPath.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An avatar loaded from its address: shown in the view and kept in the cache file, which later
 * loads read first.
 */
class AvatarLoadCallback extends SimpleImageLoadingListener {
    final NoteBodyView owner;
    final ImageView imageView;
    final String photoPath;

    AvatarLoadCallback(NoteBodyView owner, ImageView imageView, String photoPath) {
        this.owner = owner;
        this.imageView = imageView;
        this.photoPath = photoPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A failed load leaves both the view and the cache file untouched.
        if (loadedImage == null) {
            return;
        }
        imageView.setImageBitmap(loadedImage);
        // Without a path the avatar is only shown, not stored.
        if (photoPath == null) {
            return;
        }
        File file = new File(photoPath);
        // Creates any missing parent directories so that opening the file can succeed.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 keeps the cached file small.
            loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // If the file can't be opened, the partial file is deleted so that no broken cache
            // remains.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    // Closed in finally so the stream is released on either path, and a close
                    // error is ignored.
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
