/*
 * Report item of the content menu: it always dismisses the popup first, so the popup must not be
 * null. It then passes the owner's current note to onReport when a listener exists.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 举报
 */
class ReportClickListener implements View.OnClickListener {
    final NoteBodyView owner;
    final PopupWindow popup;

    ReportClickListener(NoteBodyView owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onReport(owner.noteInfo);
        }
    }
}
