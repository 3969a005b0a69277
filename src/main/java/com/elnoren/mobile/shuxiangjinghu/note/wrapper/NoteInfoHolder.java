/*
 * Same shape as NoteInfoCell: one NoteInfo, set at construction, read-only afterward.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

/**
 * 笔记封装对象
 */
public class NoteInfoHolder {
    private NoteInfo noteInfo;

    public NoteInfoHolder(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }
}
