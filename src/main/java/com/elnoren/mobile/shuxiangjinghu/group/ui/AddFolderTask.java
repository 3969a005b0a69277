/*
 * Handles the server reply to an add-folder request for the host fragment. A status whose first
 * key is 1 reloads the folders through getFolders(false). Any other status, or a null result, puts
 * the given folder back into host.folders at its old position and refreshes the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.util.SparseArray;

import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class AddFolderTask extends TaskCallback2 {
    final GroupListFragment3 host;
    private final int position;
    private final GroupFolder folder;

    AddFolderTask(GroupListFragment3 groupListFragment3, int position, GroupFolder folder) {
        this.host = groupListFragment3;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            SparseArray<String> statusArray = (SparseArray<String>) result;
            // Only the first key is read, and its mapped value is the error message.
            int statusCode = statusArray.keyAt(0);
            if (statusCode == 1) {
                host.getFolders(false);
                return;
            } else if (host.isAdded()) {
                String errorMsg = statusArray.get(statusCode);
                ToastUtils.showText(host.activity, errorMsg);
            }
        }
        // 失败时将文件夹放回原位置
        host.folders.add(position, folder);
        host.adapter.notifyDataSetChanged();
    }
}
