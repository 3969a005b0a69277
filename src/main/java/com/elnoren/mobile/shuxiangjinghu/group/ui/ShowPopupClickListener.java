/*
 * Closes its popup, then asks the host fragment to pick an image; the popup must be non-null
 * because it is used without a check.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class ShowPopupClickListener implements View.OnClickListener {

    final GroupProfileFragment owner;
    final PopupWindow popup;

    ShowPopupClickListener(GroupProfileFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        owner.pickImage();
    }
}
