/*
 * Delete button of one folder row in TopicFolderListView.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * 删除文件夹
 */
class FolderDeleteClickListener implements View.OnClickListener {

    final TopicFolderListView owner;
    final Resource resource;

    FolderDeleteClickListener(TopicFolderListView owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // currentItem is read at click time; forRow sets it to this row first. Throws
        // NullPointerException if no listener was set.
        owner.listener.onDelete(resource, owner.currentItem);
    }
}
