/*
 * Passes groups picked in the selector on to the chat screen's sendGroups. A multi-pick is copied
 * into a new ArrayList; a single pick is wrapped in one.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

/** Sends the groups picked in the group selector into the chat, at most 10. */
class GroupSelectedListener implements GroupSelectionManager.GroupSelectionListener {

    final ChattingActivity activity;

    GroupSelectedListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        // A null or empty pick sends nothing and shows no message.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // Above 10 groups nothing is sent at all: for example, 11 picked gives the toast and no
        // group, not the first 10.
        if (groups.size() > 10) {
            com.fanzhou.util.ToastUtils.showText(activity, "选择小组数最多为10");
            return;
        }
        activity.sendGroups(new ArrayList<Group>(groups));
    }

    @Override
    public void onGroupSelected(Group group) {
        if (group != null) {
            ArrayList<Group> list = new ArrayList<Group>();
            list.add(group);
            activity.sendGroups(list);
        }
    }
}
