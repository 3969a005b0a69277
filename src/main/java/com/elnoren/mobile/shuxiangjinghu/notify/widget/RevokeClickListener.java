package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * "Revoke" in the content menu: closes the menu and asks the body's listener to recall the
 * notice (it confirms first).
 */
class RevokeClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;
    private final PopupWindow window;

    RevokeClickListener(NoticeBodyView owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (owner.listener != null) {
            owner.listener.recallNotice();
        }
    }
}
