package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;

class NoteSyncRunnable implements Runnable {
    final MainTabActivity activity;
    final NoteSyncManager noteLoader;

    NoteSyncRunnable(MainTabActivity activityRef, NoteSyncManager loader) {
        this.activity = activityRef;
        this.noteLoader = loader;
    }

    @Override
    public void run() {
        noteLoader.scheduleSync(true);
    }
}
