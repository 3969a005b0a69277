/*
 * Re-shows the fragment's flower data, read when the task runs rather than when it was posted.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

class DelayedRefreshTask implements Runnable {

    final RefreshThread thread;

    DelayedRefreshTask(RefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.showUserFlowers(thread.fragment.userFlowerData);
    }
}
