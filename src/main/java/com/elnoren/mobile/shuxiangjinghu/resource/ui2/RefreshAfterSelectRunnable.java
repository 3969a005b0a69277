/*
 * Delayed step of a folder selection that reaches the fragment through the callback's listener and
 * reloads everything.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class RefreshAfterSelectRunnable implements Runnable {
    final FolderSelectedCallback callback;

    RefreshAfterSelectRunnable(FolderSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.fragment.reloadAll();
    }
}
