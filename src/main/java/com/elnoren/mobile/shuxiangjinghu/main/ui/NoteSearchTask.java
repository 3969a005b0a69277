package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

import java.util.List;

class NoteSearchTask implements Runnable {
    final MineSearchFragment fragment;
    final String query;

    NoteSearchTask(MineSearchFragment fragmentRef, String queryRef) {
        this.fragment = fragmentRef;
        this.query = queryRef;
    }

    @Override
    public void run() {
        List<NoteBook> books = fragment.noteHelper.searchNoteBooks(query);
        List<Note> notes = fragment.noteHelper.searchNotes(query);
        fragment.handler.post(new NoteSearchResultPost(this, books, notes));
    }
}
