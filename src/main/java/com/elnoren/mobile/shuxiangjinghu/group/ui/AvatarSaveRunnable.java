/*
 * Writes a loaded avatar bitmap to the file path held by its listener, so that the disk write runs
 * on the separate thread the listener starts for it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;

import com.fanzhou.util.ErrorUtils;

class AvatarSaveRunnable implements Runnable {
    final GroupRequestAvatarLoadListener listener;
    final Bitmap bitmap;

    AvatarSaveRunnable(GroupRequestAvatarLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ErrorUtils.saveBitmap(bitmap, listener.avatarPath);
    }
}
