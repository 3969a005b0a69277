package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * A click asks to make the captured dynamic's author a special focus (confirmSpecialFocus), then
 * closes the popup.
 */
class ItemPopupTopListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow popupWindow;

    ItemPopupTopListener(DynamicListFragment fragment, DynamicDataInfo dynamicDataInfo, PopupWindow popupWindow) {
        this.fragment = fragment;
        info = dynamicDataInfo;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.fragment.confirmSpecialFocus(info);
        popupWindow.dismiss();
    }
}
