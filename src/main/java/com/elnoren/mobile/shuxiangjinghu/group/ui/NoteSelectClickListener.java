/*
 * Imports a notebook into the topic editor when the user confirms. The draft is saved before the
 * note editor starts, so text already typed is kept. The stored dialog is then dismissed, not the
 * one passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

/**
 * 笔记选择确认点击 - 导入笔记到编辑区
 */
class NoteSelectClickListener implements DialogInterface.OnClickListener {
    
    final CreateTopicActivity activity;
    final NoteBook book;
    final ConfirmDialog dialog;
    
    NoteSelectClickListener(CreateTopicActivity activity, NoteBook book, ConfirmDialog dialog) {
        this.activity = activity;
        this.book = book;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.saveDraft();
        activity.startCreateNote(book);
        dialog.dismiss();
    }
}
