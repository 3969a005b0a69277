/*
 * Clears InputPanel's popupShowing flag each time its popup is dismissed, keeping the flag in step
 * with the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final InputPanel host;

    PopupDismissListener2(InputPanel host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.popupShowing = false;
    }
}
