/*
 * Posted by AddLogRunnable to the manager's handler after a write, so RefreshDispatcher listeners
 * are notified on the handler's thread rather than the worker's.
 */
package com.elnoren.mobile.shuxiangjinghu.resourcelog;

import com.elnoren.mobile.shuxiangjinghu.resource.RefreshDispatcher;

class NotifyRefreshAfterAdd implements Runnable {
    final AddLogRunnable task;

    NotifyRefreshAfterAdd(AddLogRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        RefreshDispatcher.getInstance().notifyListener();
    }
}
