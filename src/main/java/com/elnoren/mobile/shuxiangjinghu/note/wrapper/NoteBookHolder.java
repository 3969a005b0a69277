/*
 * Pairs a NoteBook with a Context; both are set once in the constructor and exposed only through
 * getters.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

/**
 * 笔记本封装对象
 */
public class NoteBookHolder {
    private Context context;
    private NoteBook noteBook;

    public NoteBookHolder(Context context, NoteBook noteBook) {
        this.context = context;
        this.noteBook = noteBook;
    }

    public Context getContext() {
        return context;
    }

    public NoteBook getNoteBook() {
        return noteBook;
    }
}
