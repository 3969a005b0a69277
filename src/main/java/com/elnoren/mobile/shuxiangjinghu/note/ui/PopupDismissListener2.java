/*
 * Dismisses the PopupWindow captured at construction whenever the view it is attached to is
 * clicked; no other state changes.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener2 implements View.OnClickListener {
    final DynamicListFragment fragment;
    final PopupWindow popupWindow;

    PopupDismissListener2(DynamicListFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
