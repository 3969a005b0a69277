/*
 * Completion callback for loading the avatar from its locally cached file: a decoded bitmap goes
 * straight into the owner's avatar view, and a null result falls back to NoteBodyView.loadAvatar,
 * which requests the remote photo URL and passes along the cache path.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;

class AvatarLoadListener extends SimpleImageLoadingListener {
    final NoteBodyView owner;
    final String photoUrl;
    final String photoPath;

    AvatarLoadListener(NoteBodyView owner, String photoUrl, String photoPath) {
        this.owner = owner;
        this.photoUrl = photoUrl;
        this.photoPath = photoPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            owner.avatarView.setImageBitmap(loadedImage);
        } else {
            owner.loadAvatar(owner.avatarView, photoUrl, photoPath);
        }
    }
}
