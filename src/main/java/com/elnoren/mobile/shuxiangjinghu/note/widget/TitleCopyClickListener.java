/*
 * Copy button of the title menu; it closes the popup when it is still showing and then copies the
 * title text to the clipboard through the owner.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class TitleCopyClickListener implements View.OnClickListener {
    final NoteBodyView owner;
    final PopupWindow popup;

    TitleCopyClickListener(NoteBodyView owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) { popup.dismiss(); }
        owner.copyTitle();
    }
}
