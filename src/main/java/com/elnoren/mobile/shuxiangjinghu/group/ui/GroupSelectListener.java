/*
 * Turns the groups picked in the group selector into reply attachments and refreshes the editor
 * content so it includes them.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组选择回调
 */
class GroupSelectListener implements GroupSelectionManager.GroupSelectionListener {

    final TopicReplyEditorActivity activity;

    GroupSelectListener(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        // The groups are copied before the caller's list is cleared, so the conversion works on a
        // snapshot and the passed list comes back empty.
        ArrayList<Group> float_groups = new ArrayList<>();
        float_groups.addAll(groups);
        groups.clear();
        List<Attachment> attachments = activity.groupsToAttachments(float_groups);
        // onContentReady is called after adding so it receives the updated attachments together
        // with the current text, mentions and images.
        activity.addAttachments(attachments);
        // 更新内容
        activity.onContentReady(activity.contentText, activity.atToText, activity.atToList, activity.images, activity.attachments);
    }
}
