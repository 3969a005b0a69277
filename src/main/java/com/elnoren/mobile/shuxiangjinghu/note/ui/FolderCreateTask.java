/*
 * Handles the end of a folder-create task, whose result is a SparseArray with a status code as its
 * first key; that code decides between reloading the groups and adding the folder locally.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.util.SparseArray;

import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

// 创建文件夹任务回调，创建完成后刷新分组列表
class FolderCreateTask extends TaskCallback2{

    final GroupListFragment2 fragment;
    final GroupFolder folder;

    FolderCreateTask(GroupListFragment2 fragment, GroupFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            SparseArray<String> sa = (SparseArray<String>) result;
            // Key 1 reloads the group list and returns without touching folders. Any other key,
            // such as 0, shows its message and then falls through to add the folder locally, as a
            // null result also does.
            int key = sa.keyAt(0);
            if (key == 1) {
                fragment.loadMyGroups(false);
                return;
            } else {
                if (fragment.isAdded()) {
                    ToastUtils.show(fragment.activity, sa.get(key));
                }
            }
        }
        fragment.folders.add(folder);
        fragment.adapter.rebuildItems();
        fragment.adapter.notifyDataSetChanged();
    }
}
