package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * Popup option "不再关注": asks to confirm hiding this dynamic's source, then closes the popup.
 */
class PopupShieldClickListener implements View.OnClickListener {
    final PersonDynamicFragment owner;
    final DynamicDataInfo info;
    final PopupWindow popup;

    PopupShieldClickListener(PersonDynamicFragment owner, DynamicDataInfo info, PopupWindow popup) {
        this.owner = owner;
        this.info = info;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        owner.showBlockDialog(info);
        popup.dismiss();
    }
}
