/*
 * Popup-item click handler that passes its captured dynamic to the fragment's hideDynamicSource
 * and then dismisses the popup it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class ItemPopupCopyListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    final DynamicDataInfo info;
    final PopupWindow popupWindow;

    ItemPopupCopyListener(DynamicListFragment fragment, DynamicDataInfo dynamicDataInfo, PopupWindow popupWindow) {
        this.fragment = fragment;
        info = dynamicDataInfo;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // If hideDynamicSource throws, dismiss is never reached and the popup stays open.
        this.fragment.hideDynamicSource(info);
        popupWindow.dismiss();
    }
}
