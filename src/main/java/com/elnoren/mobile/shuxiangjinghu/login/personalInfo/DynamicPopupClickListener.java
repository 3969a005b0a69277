/*
 * Click handler for a popup menu entry on one feed item: it toggles focus on that item through the
 * fragment and then dismisses the popup the entry belongs to.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicPopupClickListener implements View.OnClickListener {
    final PersonDynamicFragment fragment;
    final DynamicDataInfo dataInfo;
    final PopupWindow popupWindow;

    DynamicPopupClickListener(PersonDynamicFragment fragment, DynamicDataInfo dataInfo, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.dataInfo = dataInfo;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.fragment.toggleFocus(this.dataInfo);
        // The popup closes on every click, whatever the toggle does.
        this.popupWindow.dismiss();
    }
}
