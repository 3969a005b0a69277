/*
 * Runs on the tree manager's handler after a rebuild. It notifies each listener and drops null
 * entries through the iterator. Only then does it clear loading so that a new refresh can start.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.Iterator;

class TreeChangeNotifier implements Runnable {
    TreeChangeNotifier(FolderTreeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (Iterator<FolderTreeManager.ChangeListener> i = manager.listeners.iterator(); i.hasNext(); ) {
            FolderTreeManager.ChangeListener l = i.next();
            if (l == null)
                i.remove();
            else
                l.onChanged();
        }

        manager.loading = false;
    }

    final FolderTreeManager manager;
}
