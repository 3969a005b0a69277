/*
 * Passes a NoteGroupPopup pick back to GroupTitleBar through setSelFriendGroup, which relabels the
 * friend tab and notifies the title bar's listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

class TitleBarSelectListener implements NoteGroupPopup.OnGroupSelectListener {

    final GroupTitleBar titleBar;

    TitleBarSelectListener(GroupTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onGroupSelected(NoteGroup noteGroup) {
        // Picking the group that is already selected is ignored, so no listener call fires.
        if (!titleBar.selectedGroup.equals(noteGroup)) {
            titleBar.setSelFriendGroup(noteGroup);
        }
    }
}
