/*
 * Click handler for a popup button that only dismisses the given popup window and runs no action
 * on any feed item.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {
    final PersonDynamicFragment owner;
    final PopupWindow popup;

    PopupCancelListener(PersonDynamicFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
