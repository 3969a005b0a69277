/*
 * Handles a folder picked in the move dialog. The group's folder id is changed and its row removed
 * before the move request is sent. MoveGroupTask then either updates unread counts or puts the
 * group back.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

class MoveGroupFolderListener implements FolderMoveDialog.OnFolderSelectedListener {
    final GroupListFragment4 fragment;
    final Group group;
    final int position;

    MoveGroupFolderListener(GroupListFragment4 fragment, Group group, int position) {
        this.fragment = fragment;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource selectedFolder) {
        // Choosing the folder already shown does nothing, so no request goes out.
        if (fragment.currentFolder.getId() == folderId) {
            return;
        }
        fragment.listView.closeOpenedItems();
        group.setFolderId(folderId);
        // The stored position is removed directly, so it must still point at this group's row.
        fragment.dirGroups.remove(position);
        fragment.adapter.notifyDataSetChanged();
        // 提交移动到新文件夹
        ResultStatusTask task = new ResultStatusTask();
        task.setCallback(new MoveGroupTask(this, folderId));
        task.execute(new String[]{ApiUrls.moveGroupUrl(fragment.getUid(), group.getId(), folderId)});
    }
}
