/*
 * Popup option that opens the folder editor for the activity's current folder, then closes the
 * popup window passed at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Handles third option in the popup menu.
 */
class PopupThirdOptionListener implements View.OnClickListener {

    final GroupResourceActivity activity;
    final PopupWindow window;

    PopupThirdOptionListener(GroupResourceActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // currentFolder is read at click time, not when the listener is built.
        activity.startEditFolder(activity.currentFolder);
        window.dismiss();
    }
}
