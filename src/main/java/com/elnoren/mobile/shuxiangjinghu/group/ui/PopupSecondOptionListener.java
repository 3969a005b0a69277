/*
 * Popup option that opens the activity's resource picker, then closes the popup window passed at
 * construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Handles second option in the popup menu.
 */
class PopupSecondOptionListener implements View.OnClickListener {

    final GroupResourceActivity activity;
    final PopupWindow window;

    PopupSecondOptionListener(GroupResourceActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        activity.pickResource();
        // The window is dismissed only after pickResource has been called.
        window.dismiss();
    }
}
