/*
 * Receives the move request's result as a SparseArray whose first key is the status. Key 1 updates
 * unread counts and keeps the move. Any other key shows the string stored under it, and that case
 * or a null result restores the group's folder id and reinserts its row at the old position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.util.SparseArray;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class MoveGroupTask extends TaskCallback2 {
    final MoveGroupFolderListener parent;
    final long folderId;

    MoveGroupTask(MoveGroupFolderListener parent, long folderId) {
        this.parent = parent;
        this.folderId = folderId;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            SparseArray<String> sparse = (SparseArray<String>) result;
            int key = sparse.keyAt(0);
            if (key == 1) {
                parent.fragment.updateUnreadCounts(parent.group, folderId);
                return;
            }
            String message = sparse.get(key);
            ToastUtils.show(parent.fragment.activity, message);
        }
        parent.group.setFolderId(parent.fragment.currentFolder.getId());
        parent.fragment.dirGroups.add(parent.position, parent.group);
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
