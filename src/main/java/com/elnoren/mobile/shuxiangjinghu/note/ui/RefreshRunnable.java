/*
 * Refreshes the owning topic fragment's report popup when one exists; with no popup, a run does
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

class RefreshRunnable implements Runnable {

    final NoteTopicFragment owner;

    RefreshRunnable(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (owner.reportPopup != null) {
            owner.reportPopup.refresh();
        }
    }
}
