/*
 * Result callback for the move request started by FolderMoveGroupListener. Status 1 keeps the
 * group in its new folder. Any other status, or a null result, shows the error when the fragment
 * is attached and undoes the move.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.util.SparseArray;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class MoveGroupFailureTask extends TaskCallback2 {
    final FolderMoveGroupListener parent;

    MoveGroupFailureTask(FolderMoveGroupListener folderMoveGroupListener) {
        this.parent = folderMoveGroupListener;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            SparseArray<String> statusArray = (SparseArray<String>) result;
            int statusCode = statusArray.keyAt(0);
            if (statusCode == 1) {
                return;
            } else if (parent.fragment.isAdded()) {
                String errorMsg = statusArray.get(statusCode);
                ToastUtils.showText(parent.fragment.activity, errorMsg);
            }
        }
        // The undo resets the folder id to 0, puts the group back at its old rootGroups index,
        // then refreshes the adapter.
        parent.group.setFolderId(0l);
        parent.fragment.rootGroups.add(parent.position, parent.group);
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
