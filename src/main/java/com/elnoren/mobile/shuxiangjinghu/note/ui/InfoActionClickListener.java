package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * Click handler for a popup item. It asks to drop the focus on the captured dynamic (confirmUnfocus),
 * then closes the popup.
 */
class InfoActionClickListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow popupWindow;

    InfoActionClickListener(DynamicListFragment fragment, DynamicDataInfo dynamicDataInfo, PopupWindow popupWindow) {
        this.fragment = fragment;
        info = dynamicDataInfo;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.fragment.confirmUnfocus(info);
        popupWindow.dismiss();
    }
}
