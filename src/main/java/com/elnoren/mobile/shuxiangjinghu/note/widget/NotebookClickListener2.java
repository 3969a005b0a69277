/*
 * Reports a tap on the notebook name to the item listener. It passes the notebook id and a label
 * made of the notebook name followed by the creator in parentheses, so a notebook Books by X gets
 * the label Books(X).
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class NotebookClickListener2 implements View.OnClickListener {
    final ShareNoteItemView itemView;
    final NoteInfo info;

    NotebookClickListener2(ShareNoteItemView itemView, NoteInfo info) {
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (itemView.itemListener != null) {
            itemView.itemListener.onNotebookClick(info.getNotebookCid(), info.getNotebookName()
                    + "(" + info.getCreaterName() + ")");
        }
    }
}
