/*
 * Wraps a single NoteInfo that is set by the constructor and returned unchanged by the getter.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

public class NoteInfoCell {
    private NoteInfo noteInfo;

    public NoteInfoCell(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }
}
