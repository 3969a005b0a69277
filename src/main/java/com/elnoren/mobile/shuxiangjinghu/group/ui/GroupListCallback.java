package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups picked from the group list are added to the topic as group attachments.
 */
class GroupListCallback implements GroupSelectionManager.GroupSelectionListener {
    final CreateTopicActivity activity;

    GroupListCallback(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        if (groups == null) {
            return;
        }
        activity.addAttachments(activity.groupsToAttachments(new ArrayList<Group>(groups)));
    }
}
