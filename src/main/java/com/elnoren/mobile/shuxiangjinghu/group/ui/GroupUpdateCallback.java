/*
 * GroupManager.GroupUpdater that copies only the showActivity value from updateGroup onto group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class GroupUpdateCallback implements GroupManager.GroupUpdater {

    final GroupProfileFragment.GroupInfoCallback owner;

    GroupUpdateCallback(GroupProfileFragment.GroupInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public boolean update(Group group, Group updateGroup) {
        // Returns true only when group is non-null, and in that case updateGroup must be non-null
        // too; a null group returns false with nothing changed.
        boolean success = false;
        if (group != null) {
            group.setShowActivity(updateGroup.getShowActivity());
            success = true;
        }
        return success;
    }
}
