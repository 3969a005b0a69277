package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.SyncCallback;

/**
 * The select-all switch of the note search title bar: selects every listed row (true) or none.
 */
class NoteSyncCallback implements SyncCallback {
    // 笔记搜索界面
    final NoteSearchFragment noteFragment;

    NoteSyncCallback(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onSyncFinished(boolean result) {
        noteFragment.setAllSelected(result);
    }
}
