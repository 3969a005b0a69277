/*
 * Group picker listener that passes the whole selection to the fragment's attachGroups and only
 * then calls refreshAttachments, so the refresh sees the newly attached groups.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.List;

 class GroupBranchMoveListener implements GroupSelectionManager.GroupSelectionListener {
        final NoteEditFragment fragment;
        GroupBranchMoveListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGroupsSelected(List<Group> selected) {
            fragment.attachGroups(selected);
            fragment.refreshAttachments();
        }
    }
