/*
 * Receives the folder menu's choices and routes each one to the note search fragment or a helper:
 * new folder, new note, the two book pickers, forwarding, sharing and share range. Forwarding,
 * sharing and share range all act on the fragment's currentBook, the folder now open.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookMenu.NoteBookMenuCallback;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FactorsLauncher;
import com.fanzhou.util.ToastUtils;

class NoteBookMenuListener implements NoteBookMenuCallback {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    NoteBookMenuListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onNewFolder() {
        noteFragment.openNewFolder();
    }

    @Override
    public void onNewNote() {
        // 新建笔记
        noteFragment.createNote();
    }

    @Override
    public void onReopenBookPicker() {
        noteFragment.reopenBookPicker();
    }

    @Override
    public void onForward() {
        // Builds forward source data carrying the open folder and hands it to ForwardHelper
        // together with the host activity.
        SourceData source = new SourceData();
        source.setSourceType(10);
        source.setNoteBook(noteFragment.currentBook);
        ForwardHelper.forward(noteFragment.activity, source);
    }

    @Override
    public void onShare() {
        // At the top level, with no folder open, sharing does nothing.
        if (noteFragment.currentBook != null) {
            // 文件夹下没有笔记时不分享，直接提示用户
            int numNotes = noteFragment.bookManager.countNotesInBook(noteFragment.currentBook.getCid());
            if (numNotes == 0) {
                ToastUtils.showText(noteFragment.activity, "该文件夹下没有笔记");
            } else {
                FactorsLauncher.shareNoteBook(noteFragment.activity, noteFragment.currentBook);
            }
        }
    }

    @Override
    public void onOpenBookPicker() {
        noteFragment.openNoteBookPicker();
    }

    @Override
    public void onShareRange() {
        // Opens the share-range page for the current folder, passing it as the noteBook extra
        // through the fragment's openPage.
        Intent intent = new Intent(noteFragment.activity, NoteShareRangeFragment.class);
        intent.putExtra("noteBook", noteFragment.currentBook);
        noteFragment.openPage(intent);
    }
}
