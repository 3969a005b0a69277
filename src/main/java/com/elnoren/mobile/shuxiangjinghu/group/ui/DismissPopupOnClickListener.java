/*
 * Closes its popup on click, but only when a popup was given and is still showing, so a null or
 * already closed popup is skipped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupOnClickListener implements View.OnClickListener {

    final GroupProfileFragment owner;
    final PopupWindow popup;

    DismissPopupOnClickListener(GroupProfileFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
