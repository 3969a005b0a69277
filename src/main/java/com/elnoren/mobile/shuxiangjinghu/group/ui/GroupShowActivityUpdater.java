/*
 * Copies the show-activity value from new data into an existing group, returning false for a null
 * group and true once copied; the switcher reference is kept but not read.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class GroupShowActivityUpdater implements GroupManager.GroupUpdater {

    final SearchMemberFragment.ShowActivitySwitcher editor;

    GroupShowActivityUpdater(SearchMemberFragment.ShowActivitySwitcher editor) {
        this.editor = editor;
    }

    @Override
    public boolean update(Group group, Group newData) {
        if (group == null) {
            return false;
        }
        group.setShowActivity(newData.getShowActivity());
        return true;
    }
}
