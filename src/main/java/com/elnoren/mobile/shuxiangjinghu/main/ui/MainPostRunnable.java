package com.elnoren.mobile.shuxiangjinghu.main.ui;

class MainPostRunnable implements Runnable {
    final MainTabActivity activity;

    MainPostRunnable(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void run() {
        activity.handler.post(new FlowerDismissRunnable(this));
    }
}
