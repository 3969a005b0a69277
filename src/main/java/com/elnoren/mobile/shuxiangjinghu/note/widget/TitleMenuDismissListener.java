/*
 * When the title menu closes, repaints both title and content backgrounds white, clearing the grey
 * highlight showTitleMenu applied to the title.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.widget.PopupWindow;

class TitleMenuDismissListener implements PopupWindow.OnDismissListener {
    final NoteBodyView owner;

    TitleMenuDismissListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.titleView.setBackgroundColor(0xffffffff);
        owner.contentView.setBackgroundColor(0xffffffff);

    }
}
