package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.note.SyncCallback;

/**
 * Passes sync completion and its result flag straight to the note list fragment.
 */
class NoteSyncCallback implements SyncCallback {
    // 笔记列表界面
    final NoteListFragment noteFragment;

    NoteSyncCallback(NoteListFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onSyncFinished(boolean result) {
        noteFragment.onSyncFinished(result);
    }
}
