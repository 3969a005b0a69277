/*
 * Posted by NoteInfoLoader; requests a "type_commit_note" sync for the loaded note's cid, using a
 * fresh random UUID so each run is a separate request.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import java.util.UUID;

class CommitNoteRunnable implements Runnable {
    final NoteInfoLoader loader;
    final NoteInfo info;

    CommitNoteRunnable(NoteInfoLoader loader, NoteInfo info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public void run() {
        String note_uuid = UUID.randomUUID().toString();
        NoteSyncManager noteSyncManager = NoteSyncManager.getInstance(loader.getContext());
        noteSyncManager.requestSyncWith(note_uuid, "type_commit_note",
                info.getCid());
    }
}
