/*
 * Long-pressing the notice content opens the notice menu through owner.showNoticeMenu. It returns
 * true, so the press is consumed and no click follows.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
    private final NoticeBodyView owner;

    ContentLongClickListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showNoticeMenu();
        return true;
    }
}
