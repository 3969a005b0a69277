/*
 * Shows the title copy menu on a long press when the bound notice has a non-empty title. It
 * returns true either way, so the press is always consumed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.text.TextUtils;
import android.view.View;

class TitleLongClickListener implements View.OnLongClickListener {
    private final NoticeBodyView owner;

    TitleLongClickListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.noticeInfo != null && !TextUtils.isEmpty(owner.noticeInfo.getTitle())) {
            owner.showTitleMenu();
        }
        return true;
    }
}
