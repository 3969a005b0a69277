/*
 * Moves a root group into a chosen folder without waiting for the server. The group is removed
 * from rootGroups and the list is refreshed at once, then a ResultStatusTask sends the move
 * request. MoveGroupFailureTask reinserts the group if the server does not answer with status 1.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

class FolderMoveGroupListener implements FolderMoveDialog.OnFolderSelectedListener {
    final GroupListFragment3 fragment;
    final Group group;
    final int position;

    FolderMoveGroupListener(GroupListFragment3 fragment, Group group, int position) {
        this.fragment = fragment;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        // A folder id of 0 leaves the list and the group untouched.
        if (folderId != 0) {
            fragment.listView.closeSlide();
            group.setFolderId(folderId);
            // position is an index into rootGroups, and MoveGroupFailureTask reinserts the group
            // at that same index.
            fragment.rootGroups.remove(position);
            fragment.markFolderUnread(group, folderId);
            fragment.adapter.notifyDataSetChanged();
            ResultStatusTask statusTask = new ResultStatusTask();
            statusTask.setTaskListener(new MoveGroupFailureTask(this));
            String url = ApiUrls.getMoveGroupUrl(fragment.getUid(), group.getId(), folderId);
            statusTask.executeTask(new String[]{url});
        }
    }
}
