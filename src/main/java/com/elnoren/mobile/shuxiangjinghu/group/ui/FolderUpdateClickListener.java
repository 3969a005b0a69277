/*
 * Update button of one folder row in TopicFolderListView.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * 文件夹更新
 */
class FolderUpdateClickListener implements View.OnClickListener {

    final TopicFolderListView owner;
    final Resource resource;

    FolderUpdateClickListener(TopicFolderListView owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        // currentItem is read at click time; forRow sets it to this row first. Throws
        // NullPointerException if no listener was set.
        owner.listener.onUpdate(resource, owner.currentItem);
    }
}
