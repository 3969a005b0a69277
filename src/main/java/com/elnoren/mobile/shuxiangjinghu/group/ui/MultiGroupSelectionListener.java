/*
 * Turns a multi-group selection into attachments on the create-topic activity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

class MultiGroupSelectionListener implements GroupSelectionManager.GroupSelectionListener {
    final CreateTopicActivity activity;

    MultiGroupSelectionListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onGroupsSelected(List<Group> list) {
        // The selection is copied before the caller's list is cleared. The attachments are built
        // from the copy, and the manager's list is left empty. An empty selection passes an empty
        // list to groupsToAttachments.
        ArrayList<Group> arrayList = new ArrayList<>();
        arrayList.addAll(list);
        list.clear();
        this.activity.addAttachments(this.activity.groupsToAttachments(arrayList));
    }
}
