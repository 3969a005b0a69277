package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;

class FlowerDismissRunnable implements Runnable {
    final MainPostRunnable parent;

    FlowerDismissRunnable(MainPostRunnable parentRef) {
        this.parent = parentRef;
    }

    @Override
    public void run() {
        if (!parent.activity.isFinishing()) {
            FolderRefreshManager.getInstance().refresh(parent.activity);
        }
    }
}
