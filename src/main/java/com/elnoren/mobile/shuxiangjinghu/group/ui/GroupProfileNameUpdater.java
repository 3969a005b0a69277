/*
 * Used by the profile editor activity to copy a new group name into an existing group; returns
 * false without change for a null group, and true after copying.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class GroupProfileNameUpdater implements GroupManager.GroupUpdater {

    final GroupProfileEditorActivity activity;

    GroupProfileNameUpdater(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean update(Group group, Group newData) {
        if (group == null) {
            return false;
        }
        group.setName(newData.getName());
        return true;
    }
}
