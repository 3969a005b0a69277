/*
 * Popup dismiss handler that hides its anchor view with GONE, so the view stops taking layout
 * space once the popup closes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener4 implements PopupWindow.OnDismissListener {

    final ReplyAdapter adapter;
    final View anchor;

    PopupDismissListener4(ReplyAdapter adapter, View anchor) {
        this.adapter = adapter;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss() {
        anchor.setVisibility(View.GONE);
    }
}
