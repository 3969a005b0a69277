/*
 * Sends a tap on the praise area of a shared note to the item listener's onPraise, passing the
 * note currently bound to the view. Nothing happens when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class NoteItemClickListener implements View.OnClickListener {
    final ShareNoteItemView itemView;

    NoteItemClickListener(ShareNoteItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.itemListener != null) {
            itemView.itemListener.onPraise(itemView.noteInfo);
        }
    }
}
