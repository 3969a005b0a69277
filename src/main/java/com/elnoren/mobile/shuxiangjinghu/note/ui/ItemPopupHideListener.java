package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * A click hands the captured dynamic to handleItemPopupAction, then closes the popup, the same as
 * ItemPopupTopListener.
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
        this.fragment.handleItemPopupAction(info);
        popupWindow.dismiss();
    }
}
