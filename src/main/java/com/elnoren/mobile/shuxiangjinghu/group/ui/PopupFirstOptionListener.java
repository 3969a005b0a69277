/*
 * Popup option that starts folder creation in GroupResourceActivity, then closes the popup window
 * it was shown in.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Handles first option in the popup menu.
 */
class PopupFirstOptionListener implements View.OnClickListener {

    final GroupResourceActivity activity;
    final PopupWindow window;

    PopupFirstOptionListener(GroupResourceActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        activity.startCreateFolder();
        // The window is dismissed only after the action has been started.
        window.dismiss();
    }
}
