/*
 * Popup button handler that asks the fragment to confirm shielding the tapped item's circle, and
 * then dismisses the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class PopupFirstActionListener implements View.OnClickListener {
    final PersonDynamicFragment owner;
    final DynamicDataInfo info;
    final PopupWindow popup;

    PopupFirstActionListener(PersonDynamicFragment owner, DynamicDataInfo info, PopupWindow popup) {
        this.owner = owner;
        this.info = info;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // PopupSecondActionListener does the same; the popup closes only after confirmShieldCircle
        // returns.
        owner.confirmShieldCircle(info);
        popup.dismiss();
    }
}
