/*
 * Main-thread half of PostRefreshTask: it saves the note of the edit fragment that owns the task.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

class RefreshTaskRunnable implements Runnable {

    final PostRefreshTask task;

    RefreshTaskRunnable(PostRefreshTask postRefreshTask) {
        this.task = postRefreshTask;
    }

    @Override
    public void run() {
        task.owner.saveNote();
    }
}
