package com.elnoren.mobile.shuxiangjinghu.main.ui;

class ClearTaskRunnable implements Runnable {
    final MainTabActivity activity;

    ClearTaskRunnable(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void run() {
        activity.contactsManager.refresh(null);
    }
}
