/*
 * Runs on the owner's handler after a resource load and tells each non-null listener the outcome.
 * Code 1 is success and also triggers the web-app refresh; any other code is failure.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;

class ResourceResultNotifier implements Runnable {
    final ResourceLoadTask4 task;
    final int resultCode;

    ResourceResultNotifier(ResourceLoadTask4 resourceLoadTask4, int resultCode) {
        this.task = resourceLoadTask4;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == 1) {
            WebAppRefresher.getInstance().refresh(1);
            for (FolderRefreshManager.DataLoadListener l : task.owner.listeners) {
                if (l != null)
                    l.onLoaded();
            }
        } else {
            for (FolderRefreshManager.DataLoadListener l : task.owner.listeners) {
                if (l != null)
                    l.onFailed();
            }
        }
        // Reset in both branches so the owner accepts the next load.
        task.owner.loading = false;
    }
}
