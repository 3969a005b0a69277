package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

/**
 * The notebook name of a note row: opens the shared notes of that notebook.
 */
class NoteTopicClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;

    NoteTopicClickListener(ShareDynamicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        NoteInfo note = itemView.dynamicDataInfo == null ? null : itemView.dynamicDataInfo.getNote();
        if (itemView.contentItemListener != null && note != null) {
            itemView.contentItemListener.onShareNoteListClick(note.getNotebookCid(), note.getNotebookName());
        }
    }
}
