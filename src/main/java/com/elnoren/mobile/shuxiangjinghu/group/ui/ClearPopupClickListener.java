/*
 * Closes the popup it was built with, then asks the host fragment to take a photo.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ClearPopupClickListener implements View.OnClickListener {

    final GroupProfileFragment owner;
    final PopupWindow popup;

    ClearPopupClickListener(GroupProfileFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before takePhoto runs, and it must be non-null because there is
        // no check.
        popup.dismiss();
        owner.takePhoto();
    }
}
