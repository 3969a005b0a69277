/*
 * Makes a single chosen group the topic's target. It saves the group, makes it current, records it
 * in forward history and refreshes the title.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.List;

class SingleGroupSelectionListener implements GroupSelectionManager.GroupSelectionListener {
    final CreateTopicActivity activity;

    SingleGroupSelectionListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onGroupsSelected(List<Group> list) {
        // Reads only index 0: an empty list throws IndexOutOfBoundsException, and any extra groups
        // are ignored.
        this.activity.saveGroupDynamic(list.get(0));
        this.activity.group = list.get(0);
        new ForwardHistoryHelper().forwardGroup(this.activity, this.activity.group);
        this.activity.updateGroupTitle();
    }
}
