/*
 * Receives the result of decoding an avatar from its cached local file, then either shows the
 * bitmap or falls back to a network load through the avatar view.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.widget.CircleImageView;

class AvatarLoadCallback extends SimpleImageLoadingListener {
    final GroupMemberAvatarView avatarView;
    final String url;
    final CircleImageView imageView;
    final String localPath;

    AvatarLoadCallback(GroupMemberAvatarView avatarView, String url, CircleImageView imageView, String localPath) {
        this.avatarView = avatarView;
        this.url = url;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        Bitmap bitmap = loadedImage;
        if (bitmap != null) {
            // Concatenating with an empty string always gives a non-null value to compare. The tag
            // check skips the bitmap if the image view has since been bound to another url, so a
            // late result never overwrites a newer avatar.
            String tempUrlForTag = "" + url;
            if (tempUrlForTag.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // the cached file could not be decoded, load from the network
            avatarView.loadAvatar(imageView, url, localPath);
        }
    }
}
