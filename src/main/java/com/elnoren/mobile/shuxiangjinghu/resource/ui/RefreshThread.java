/*
 * Refreshes flower data off the calling thread.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

class RefreshThread extends Thread {

    final UnitHomepageFragment fragment;
    final boolean delayed;

    RefreshThread(UnitHomepageFragment fragment, boolean delayed) {
        this.fragment = fragment;
        this.delayed = delayed;
    }

    @Override
    public void run() {
        fragment.flowerManager.refresh();
        if (delayed && fragment.userFlowerView != null && fragment.userFlowerData != null) {
            fragment.userFlowerView.postDelayed(new DelayedRefreshTask(this), 2000);
        }
    }
}
