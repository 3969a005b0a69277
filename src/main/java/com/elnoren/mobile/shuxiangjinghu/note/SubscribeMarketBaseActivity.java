package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * The periodic tick of NoteSyncManager's auto sync: each tick asks for a sync on the main thread,
 * where the sync task is started.
 */
class SubscribeMarketBaseActivity extends TimerTask {
    final NoteSyncManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    SubscribeMarketBaseActivity(NoteSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        mainHandler.post(new DelayedSyncTask(manager));
    }
}
