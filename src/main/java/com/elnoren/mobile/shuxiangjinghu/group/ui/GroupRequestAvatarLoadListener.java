/*
 * Handles the result of the request header's avatar load: it shows the loaded bitmap and, for
 * network images, saves a copy to the given cache path on a new thread if no file exists there
 * yet.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fanzhou.image.loader.SimpleImageLoadingListener;
import com.fanzhou.util.StringUtils;

import java.io.File;

class GroupRequestAvatarLoadListener extends SimpleImageLoadingListener {
    final GroupRequestHeaderView header;
    final String avatarPath;

    GroupRequestAvatarLoadListener(GroupRequestHeaderView header, String avatarPath) {
        this.header = header;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            header.avatarImage.setImageBitmap(bitmap);

            // No save happens for an image loaded from a local file URI, for an empty cache path,
            // or when a file already exists at that path. This keeps later loads from rewriting
            // the same cached file.
            if (StringUtils.isNetworkUrl(imageUri) && !StringUtils.isEmpty(avatarPath)) {
                if (!new File(avatarPath).exists()) {
                    new Thread(new AvatarSaveRunnable(this, bitmap)).start();
                }
            }
        }
    }
}
