/*
 * Popup button handler that toggles focus on the tapped item through the fragment's toggleFocus,
 * and then closes the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class PopupOptionClickListener implements View.OnClickListener {
    final PersonDynamicFragment owner;
    final DynamicDataInfo info;
    final PopupWindow popup;

    PopupOptionClickListener(PersonDynamicFragment owner, DynamicDataInfo info, PopupWindow popup) {
        this.owner = owner;
        this.info = info;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs after the call, so if toggleFocus throws, the popup stays open.
        owner.toggleFocus(info);
        popup.dismiss();
    }
}
