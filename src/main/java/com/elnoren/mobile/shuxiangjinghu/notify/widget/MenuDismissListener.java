package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.graphics.Color;
import android.widget.PopupWindow;

/**
 * When the content menu closes, the content loses its grey highlight.
 */
class MenuDismissListener implements PopupWindow.OnDismissListener {
    private final NoticeBodyView owner;

    MenuDismissListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.contentView.setBackgroundColor(Color.WHITE);
    }
}
