package com.elnoren.mobile.shuxiangjinghu.note;

/**
 * A delayed sync request of NoteSyncManager: when it runs, the sync starts (or is queued behind
 * the running one).
 */
class DelayedSyncTask implements Runnable {
    final NoteSyncManager manager;

    DelayedSyncTask(NoteSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.scheduleSync(true);
    }
}
