package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * Copies a renamed folder's new name onto the cached folder and refreshes the list.
 */
class ModifyFolderCallback implements GroupManager.RenameListener {
    final GroupListFragment fragment;

    ModifyFolderCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean update(Group oldGroup, Group resultGroup) {
        if (oldGroup == null || resultGroup == null) {
            return false;
        }
        oldGroup.setName(resultGroup.getName());
        if (fragment.isAdded()) {
            fragment.refreshData();
        }
        return true;
    }
}
