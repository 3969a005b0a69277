package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * "Copy" in the content menu: closes the menu and copies the notice content.
 */
class MenuCopyClickListener implements View.OnClickListener {
    private final NoticeBodyView owner;
    private final PopupWindow window;

    MenuCopyClickListener(NoticeBodyView owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        owner.copyContent();
    }
}
