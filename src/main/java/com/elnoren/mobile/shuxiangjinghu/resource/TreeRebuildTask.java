/*
 * Runs the tree manager's rebuild on the thread it is started on. The rebuild is synchronized, so
 * overlapping tasks take turns.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

class TreeRebuildTask implements Runnable {
    TreeRebuildTask(FolderTreeManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.rebuildTree(context);
    }

    final FolderTreeManager manager;
    final Context context;
}
