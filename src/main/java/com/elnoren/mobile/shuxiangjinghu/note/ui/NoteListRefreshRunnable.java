/*
 * Rebuilds and redraws the fragment's list on the UI thread after NoteListRefreshTask has replaced
 * the folders and groups.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

class NoteListRefreshRunnable implements Runnable {

    final NoteListRefreshTask task;

    NoteListRefreshRunnable(NoteListRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.adapter.rebuildItems();
        task.fragment.adapter.notifyDataSetChanged();
    }
}
