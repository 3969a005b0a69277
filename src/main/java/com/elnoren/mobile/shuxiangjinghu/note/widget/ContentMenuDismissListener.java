/*
 * When the content menu closes, paints both title and content backgrounds white again, undoing the
 * grey highlight set on opening.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.widget.PopupWindow;

class ContentMenuDismissListener implements PopupWindow.OnDismissListener {
    final NoteBodyView owner;

    ContentMenuDismissListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.titleView.setBackgroundColor(0xffffffff);
        owner.contentView.setBackgroundColor(0xffffffff);
    }
}
