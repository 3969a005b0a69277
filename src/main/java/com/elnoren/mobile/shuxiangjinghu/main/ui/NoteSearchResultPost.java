package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

import java.util.List;

class NoteSearchResultPost implements Runnable {
    final NoteSearchTask task;
    final List<NoteBook> noteBooks;
    final List<Note> notes;

    NoteSearchResultPost(NoteSearchTask taskRef, List<NoteBook> booksRef, List<Note> notesRef) {
        this.task = taskRef;
        this.noteBooks = booksRef;
        this.notes = notesRef;
    }

    @Override
    public void run() {
        task.fragment.noteBooks.clear();
        task.fragment.notes.clear();
        task.fragment.moreNoteItems.clear();
        task.fragment.noteItems.clear();
        task.fragment.matchedNoteBooks.clear();
        task.fragment.matchedNotes.clear();
        task.fragment.matchedNoteBooks.addAll(noteBooks);
        task.fragment.matchedNotes.addAll(notes);
        if (task.fragment.matchedNotes.size() + task.fragment.matchedNoteBooks.size() > 0) {
            task.fragment.moreNoteItems.add(task.fragment.noteSeparator);
        }
        if (task.fragment.matchedNotes.size() + task.fragment.matchedNoteBooks.size() > 3) {
            task.fragment.noteItems.add(task.fragment.moreNoteSeparator);
        }
        // Show at most three entries in total, note books first
        if (task.fragment.matchedNoteBooks.size() > 3) {
            task.fragment.noteBooks.addAll(task.fragment.matchedNoteBooks.subList(0, 3));
        } else {
            task.fragment.noteBooks.addAll(task.fragment.matchedNoteBooks);
            if (!task.fragment.matchedNotes.isEmpty() && task.fragment.matchedNotes.size() > 3 - task.fragment.matchedNoteBooks.size()) {
                task.fragment.notes.addAll(task.fragment.matchedNotes.subList(0, 3 - task.fragment.matchedNoteBooks.size()));
            } else {
                task.fragment.notes.addAll(task.fragment.matchedNotes);
            }
        }
        task.fragment.noteSearching = false;
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.updateEmptyState();
    }
}
