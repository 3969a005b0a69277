package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

/**
 * Posted when the title tab of the note tab changes: the kind of change (0: the tab), the id of
 * the checked tab button and the friend group chosen with it.
 */
public class NoteTabEvent {
    private final int type;
    private final int checkedId;
    private final NoteGroup noteGroup;

    public NoteTabEvent(int type, int checkedId, NoteGroup noteGroup) {
        this.type = type;
        this.checkedId = checkedId;
        this.noteGroup = noteGroup;
    }

    public int getType() {
        return type;
    }

    public int getCheckedId() {
        return checkedId;
    }

    public NoteGroup getNoteGroup() {
        return noteGroup;
    }
}
