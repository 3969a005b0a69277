/*
 * Timer callback that hands off to the edit fragment's main-thread handler, where
 * RefreshTaskRunnable then saves the note.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import java.util.TimerTask;

class PostRefreshTask extends TimerTask {

    final NoteEditFragment owner;

    PostRefreshTask(NoteEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.mainHandler.post(new RefreshTaskRunnable(this));
    }
}
