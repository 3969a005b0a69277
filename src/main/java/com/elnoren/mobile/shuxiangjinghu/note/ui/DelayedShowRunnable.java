package com.elnoren.mobile.shuxiangjinghu.note.ui;

class DelayedShowRunnable implements Runnable {

    final NoteEditFragment owner;

    DelayedShowRunnable(NoteEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Shows or hides the bottom bar to match the home bottom bar each time it runs.
        owner.updateBottomBarVisibility();
    }
}
