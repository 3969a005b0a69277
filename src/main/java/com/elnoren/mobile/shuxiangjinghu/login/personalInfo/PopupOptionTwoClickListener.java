/*
 * Popup button handler that asks the fragment to confirm hiding the item's contact, and then
 * dismisses the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class PopupOptionTwoClickListener implements View.OnClickListener {
    final PersonDynamicFragment owner;
    final DynamicDataInfo info;
    final PopupWindow popup;

    PopupOptionTwoClickListener(PersonDynamicFragment owner, DynamicDataInfo info, PopupWindow popup) {
        this.owner = owner;
        this.info = info;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        // confirmHideContact receives the whole item, not only its creator id; the popup closes
        // only after it returns.
        owner.confirmHideContact(info);

        popup.dismiss();
    }
}
