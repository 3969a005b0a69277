/*
 * Receives the group picked in the selector and applies it to the CreateTopicActivity that created
 * this callback.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

/**
 * The group picked in the selector becomes the topic's group.
 */
class GroupSelectCallback implements GroupSelectionManager.GroupSelectionListener {
    final CreateTopicActivity activity;

    GroupSelectCallback(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupSelected(Group group) {
        // A null pick leaves the current group; the field is set first so both refresh calls see
        // the new group.
        if (group != null) {
            activity.group = group;
            activity.updateGroupTitle();
            activity.updateSendButton();
        }
    }
}
