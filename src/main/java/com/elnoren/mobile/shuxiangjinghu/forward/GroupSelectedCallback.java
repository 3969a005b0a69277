/*
 * Forwards the content to the groups picked in the group selector.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

class GroupSelectedCallback implements GroupSelectionManager.GroupSelectionListener {
    final ForwardActivity activity;

    GroupSelectedCallback(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> selectedGroups) {
        // The list is copied before it is cleared because clear empties the caller's list. The
        // copy keeps the selection for forwardToGroups, and selectingGroups is reset before
        // forwarding starts.
        List<Group> groups = new ArrayList<>();
        groups.addAll(selectedGroups);
        selectedGroups.clear();
        activity.selectingGroups = false;
        ForwardActivity.forwardToGroups(activity, groups);
    }
}
