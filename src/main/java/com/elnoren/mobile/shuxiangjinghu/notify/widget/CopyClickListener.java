/*
 * Handles the copy button of the title menu: it closes the popup if it is still showing, then
 * copies the title text through owner.copyTitle.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;
import android.widget.PopupWindow;

class CopyClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;
    private final PopupWindow window;

    CopyClickListener(NoticeBodyView owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The window may be null or already closed; in either case only the copy runs.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        owner.copyTitle();
    }
}
