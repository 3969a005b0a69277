package com.elnoren.mobile.shuxiangjinghu.note.dao;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.note.Note;

/**
 * The local note store as the personal dynamic list sees it: removing a note marks it deleted in
 * the note table (note.db.NoteDao), to be committed by the next sync.
 */
public class NoteDao {
    private static NoteDao instance;
    private final com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao store;

    private NoteDao(Context context) {
        store = com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao.getInstance(context);
    }

    public static synchronized NoteDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoteDao(context.getApplicationContext());
        }
        return instance;
    }

    public boolean deleteNote(Note note) {
        return note != null && store.markAsDeleted(note);
    }
}
