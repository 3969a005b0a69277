/*
 * Removes one picked image from a CreateNoticeActivity. It closes the popup if it is showing,
 * drops the item at the position fixed when the listener was built, lowers the shared static image
 * count and then redraws the image views.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 移除图片的监听
 */
class RemoveImageClickListener implements View.OnClickListener {
    final CreateNoticeActivity activity;
    final PopupWindow popup;
    final int position;

    RemoveImageClickListener(CreateNoticeActivity activity, PopupWindow popup, int position) {
        this.activity = activity;
        this.popup = popup;
        this.position = position;
    }

    public void onClick(View view) {
        if ((this.popup != null) && (this.popup.isShowing()))
            this.popup.dismiss();
        activity.imageItems.remove(this.position);
        CreateNoticeActivity.imageCount--;
        this.activity.imageScrollView.refresh();
        this.activity.updateImageViews();
    }
}
