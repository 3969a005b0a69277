/*
 * Receives groups picked in a selection, turns them into attachments on the reply activity, and
 * then saves content, atText, atList, images and attachments together.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

class GroupListCallback implements GroupSelectionManager.GroupSelectionListener {
    final AbstractReplyActivity fragment;

    GroupListCallback(AbstractReplyActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupsSelected(List<Group> list) {
        ArrayList<Group> selected = new ArrayList<Group>();
        // The groups are copied before the incoming list is cleared, so the caller's list ends up
        // empty while the conversion still sees every selected group.
        selected.addAll(list);
        list.clear();
        List convertGroups = this.fragment.convertGroups(selected);
        this.fragment.mergeAttachments(convertGroups);
        this.fragment.saveSelection(this.fragment.content, this.fragment.atText, this.fragment.atList, this.fragment.images, this.fragment.attachments);
    }
}
