/*
 * Handles open, delete and update actions on items in a topic's resource folder. Opening launches
 * group chat for the resource, for a result. Deleting goes ahead only when the group exists, has
 * auth info, and its delete-folder permission equals 1. Updating asks the fragment to update the
 * item and then marks the item selected.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class TopicFolderActionListener implements TopicFolderListView.TopicResFolderListener {
    final TopicListFragment2 fragment;

    TopicFolderActionListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen(Resource res, TopicFolderListItem item) {
        // Request code REQUEST_CODE_GROUP lets this launch's result be told apart from other launches.
        GroupChatLauncher.launchForResult(this.fragment.getActivity(), this.fragment.group, res, TopicListActivity.REQUEST_CODE_GROUP);
    }

    @Override
    public void onDelete(Resource res, TopicFolderListItem item) {
        // A missing group, missing auth, or any permission value other than 1 makes delete a
        // silent no-op.
        if (this.fragment.group != null && this.fragment.group.getGroupAuth() != null && this.fragment.group.getGroupAuth().getDelDataFolder() == 1) {
            TopicListFragment2.deleteFolderItem(this.fragment, res, item);
        }
    }

    @Override
    public void onUpdate(Resource res, TopicFolderListItem item) {
        TopicListFragment2.updateFolderItem(this.fragment, res, item);
        // The item is marked selected after the fragment call returns, whatever that call did.
        item.setSelected(true);
    }
}
