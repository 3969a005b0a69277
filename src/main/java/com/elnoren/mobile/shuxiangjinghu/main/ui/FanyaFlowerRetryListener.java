package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FanyaFlowerManager;

class FanyaFlowerRetryListener implements FanyaFlowerManager.FlowerLoadCallback {
    final MainTabActivity activity;

    FanyaFlowerRetryListener(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onLoaded(int i) { }

    @Override
    public void onFailed() {
        // Retry at most twice while the activity is alive
        if (!activity.isFinishing() && activity.retryTotal < 2) {
            activity.loadFanyaFlower();
            activity.retryTotal++;
        }
    }
}
