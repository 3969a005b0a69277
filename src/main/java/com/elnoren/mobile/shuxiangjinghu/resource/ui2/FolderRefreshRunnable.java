/*
 * Runs the manager's folder tree rebuild; the manager starts it on a new thread after each
 * successful load.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;

class FolderRefreshRunnable implements Runnable {
    final Context context;
    final ResourceFolderManager manager;

    FolderRefreshRunnable(ResourceFolderManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.rebuildFolderTree(context);
    }
}
