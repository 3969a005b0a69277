/*
 * Click listener that dismisses the recent-image popup first, then passes the captured image path
 * to the popup's selection listener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final RecentImagePopup owner;
    final String path;

    ImageClickListener(RecentImagePopup owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.listener.onImageSelected(path);
    }
}
