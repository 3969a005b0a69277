package com.elnoren.mobile.shuxiangjinghu.note.ui;

class DelayedShowRunnable implements Runnable {

    final NoteEditFragment owner;

    DelayedShowRunnable(NoteEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Calls checkShowHideUI with true each time it runs.
        owner.checkShowHideUI(true);
    }
}
