/*
 * Receives a network avatar load for GroupMemberAvatarView. It shows the bitmap if the slot still
 * wants that url and writes it to the local cache path.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.ErrorUtils;

class ImageLoadCallback extends SimpleImageLoadingListener {
    final GroupMemberAvatarView avatarView;
    final String url;
    final ImageView imageView;
    final String localPath;

    ImageLoadCallback(GroupMemberAvatarView avatarView, String url, ImageView imageView, String localPath) {
        this.avatarView = avatarView;
        this.url = url;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        Bitmap bitmap = loadedImage;
        if (bitmap != null) {
            String tempUrlForTag = "" + url;
            if (tempUrlForTag.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
            // The save happens even when the slot has moved on, so the next setMembers call for
            // this url finds the file. A null bitmap skips both the display and the save.
            ErrorUtils.saveBitmap(bitmap, localPath);
        }
    }
}
