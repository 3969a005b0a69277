/*
 * Open action of one folder row in TopicFolderListView.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * 打开文件夹
 */
class FolderOpenClickListener implements View.OnClickListener {

    final TopicFolderListView owner;
    final Resource resource;

    FolderOpenClickListener(TopicFolderListView owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // currentItem is read at click time; forRow sets it to this row first. Throws
        // NullPointerException if no listener was set.
        owner.listener.onOpen(resource, owner.currentItem);
    }
}
