/*
 * Each instance is tied to one fragment, one dynamic and one popup, all fixed when the popup is
 * built.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * A click asks to hide the captured dynamic (confirmHideDynamic), then closes the popup.
 */
class ItemPopupHideListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow popupWindow;

    ItemPopupHideListener(DynamicListFragment fragment, DynamicDataInfo dynamicDataInfo, PopupWindow popupWindow) {
        this.fragment = fragment;
        info = dynamicDataInfo;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The dynamic passed is the one captured at construction, not re-read from the list, and
        // dismiss follows only if this call returns normally.
        this.fragment.confirmHideDynamic(info);
        popupWindow.dismiss();
    }
}
