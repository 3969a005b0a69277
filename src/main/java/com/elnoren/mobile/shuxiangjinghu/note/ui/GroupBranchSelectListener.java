/*
 * Group picker listener that starts topic creation in a selected group, then sets the note's edit
 * status to 5 and finishes the editing activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.List;

class GroupBranchSelectListener implements GroupSelectionManager.GroupSelectionListener {
        final NoteEditFragment fragment;
        GroupBranchSelectListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGroupsSelected(List<Group> selected) {
            // Only the first selected group is used; an empty selection would throw
            // IndexOutOfBoundsException here.
            Group target = selected.get(0);
            NoteNavigator.startCreateTopic(fragment.activity, target);
            fragment.note.setEditStatus(5);
            fragment.activity.finish();
        }
    }
