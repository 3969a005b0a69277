/*
 * Click handler that closes the popup window given at construction and does nothing else on a
 * click.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    final DynamicListFragment fragment;
    final PopupWindow popupWindow;

    PopupCloseListener(DynamicListFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
