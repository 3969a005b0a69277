/*
 * Click handler that closes the avatar popup window.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener2 implements View.OnClickListener {

    final UserAvatarViewerActivity activity;
    final PopupWindow window;

    PopupDismissClickListener2(UserAvatarViewerActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks make a click on an absent or already closed window do
        // nothing.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
