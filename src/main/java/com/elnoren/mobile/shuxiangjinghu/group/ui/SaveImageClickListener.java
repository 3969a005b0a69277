/*
 * Save button of the avatar long-press popup: closes the popup, then passes the bitmap to
 * ErrorUtils.saveBitmap with the activity as context.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupWindow;

import com.fanzhou.util.ErrorUtils;

class SaveImageClickListener implements View.OnClickListener {

    final UserAvatarViewerActivity activity;
    final PopupWindow window;
    final Bitmap bitmap;

    SaveImageClickListener(UserAvatarViewerActivity activity, PopupWindow window, Bitmap bitmap) {
        this.activity = activity;
        this.window = window;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before saving, so it is already closed even if the save throws.
        window.dismiss();
        ErrorUtils.saveBitmap(activity, bitmap);
    }
}
