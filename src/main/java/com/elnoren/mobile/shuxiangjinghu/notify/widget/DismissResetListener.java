/*
 * When the title menu popup closes, this undoes the gray selection highlight by setting both the
 * title and the content background back to white.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.graphics.Color;
import android.widget.PopupWindow;

class DismissResetListener implements PopupWindow.OnDismissListener {
    private final NoticeBodyView owner;

    DismissResetListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.titleView.setBackgroundColor(Color.WHITE);
        owner.contentView.setBackgroundColor(Color.WHITE);

    }
}
