package com.elnoren.mobile.shuxiangjinghu.main.ui;

class MainTabActivityBuildRunnable implements Runnable {
    final MainTabActivity activity;

    MainTabActivityBuildRunnable(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void run() {
        activity.setupTabs();
    }
}
