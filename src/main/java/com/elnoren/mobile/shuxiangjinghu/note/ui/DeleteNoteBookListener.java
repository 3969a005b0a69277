/*
 * Confirm button of the delete-folder dialog: it holds the folder fixed when the dialog was built
 * and asks the note search fragment to delete it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

// 删除文件夹对话框的确定按钮
class DeleteNoteBookListener implements DialogInterface.OnClickListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;
    // 要删除的文件夹
    final NoteBook noteBook;

    DeleteNoteBookListener(NoteSearchFragment noteFragment, NoteBook noteBook) {
        this.noteFragment = noteFragment;
        this.noteBook = noteBook;
    }

    /**
     * The pressed button index is not read, so every click routed here deletes the folder.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        noteFragment.deleteNoteBook(noteBook);// 删除文件夹
    }
}
