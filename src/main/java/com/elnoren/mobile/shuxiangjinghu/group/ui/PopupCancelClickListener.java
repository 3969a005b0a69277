/*
 * Cancel button of the avatar long-press popup; it closes the popup and does nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelClickListener implements View.OnClickListener {

    final UserAvatarViewerActivity activity;
    final PopupWindow window;

    PopupCancelClickListener(UserAvatarViewerActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
