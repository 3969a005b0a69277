package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;

class FlowerRetryListener implements FlowerManager.FlowerCallback {
    final MainTabActivity activity;

    FlowerRetryListener(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onLoaded(int i) { }

    @Override
    public void onLoadFailed() {
        // Retry at most twice while the activity is alive
        if (!activity.isFinishing() && activity.pendingCount < 2) {
            activity.loadResourceFlower();
            activity.pendingCount++;
        }
    }
}
