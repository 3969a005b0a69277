/*
 * Immutable event that GroupTitleBar posts on the EventBus when a tab button is tapped, carrying
 * the tapped view's id and the currently selected note group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

public class GroupSelectEvent {

    private int viewId;
    private NoteGroup noteGroup;

    public GroupSelectEvent(int viewId, NoteGroup noteGroup) {
        this.viewId = viewId;
        this.noteGroup = noteGroup;
    }

    public int getViewId() {
        return viewId;
    }

    public NoteGroup getNoteGroup() {
        return noteGroup;
    }
}
