/*
 * Opens the avatar viewer's long-press menu for the bitmap captured when this listener was made.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;

class AvatarLongClickListener implements View.OnLongClickListener {

    final UserAvatarViewerActivity activity;
    final Bitmap bitmap;

    AvatarLongClickListener(UserAvatarViewerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false for a null or recycled bitmap leaves the long press unconsumed, so no
        // menu appears.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        activity.showLongPressMenu(bitmap);
        return true;
    }
}
