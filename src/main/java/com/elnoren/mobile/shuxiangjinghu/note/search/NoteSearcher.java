/*
 * Searches local notebooks and notes for a substring. Each method loads a full list from its DAO
 * singleton, removes the entries that do not match, and returns that same list. The list is null
 * when the DAO returns null. Notebooks match on name only. A note matches on its title, or failing
 * that on the plain text that ContentItems extracts from its content.
 */
package com.elnoren.mobile.shuxiangjinghu.note.search;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.common.BaseContactsHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;

import java.util.List;

public class NoteSearcher extends BaseContactsHelper {
    private NoteBookDao noteBookCache;
    private NoteDao noteCache;

    public NoteSearcher(Context context) {
        super(context);
        noteBookCache = NoteBookDao.getInstance(context);
        noteCache = NoteDao.getInstance(context);
    }

    /**
     * Returns every notebook whose name contains target, case-sensitive; an empty target keeps
     * every named notebook. A null target throws once a non-empty name reaches contains.
     */
    public List<NoteBook> searchNoteBooks(String target) {
        List<NoteBook> noteBooks = null;
        List<NoteBook> conforms = noteBookCache.getNoteBooksWithCount(null);
        if (conforms != null) {
            noteBooks = conforms;
            // Walking backward means a removal only shifts indexes already visited, so no entry is
            // skipped.
            for (int index = conforms.size() - 1; index >= 0; index--) {
                NoteBook noteBook = conforms.get(index);
                // Notebooks with a null or empty name are always dropped, even when target is
                // empty.
                if (TextUtils.isEmpty(noteBook.getName())
                        || !noteBook.getName().contains(target)) {
                    conforms.remove(index);
                }
            }
        }
        return noteBooks;
    }

    /**
     * Returns active notes whose title or plain-text content contains target. For example, with
     * target "abc", a note titled "x" whose text is "abcd" is kept by the second check.
     */
    public List<Note> searchNotes(String target) {
        List<Note> notes = null;
        List<Note> conforms = noteCache.getActiveNotes();
        if (conforms != null) {
            notes = conforms;
            for (int index = conforms.size() - 1; index >= 0; index--) {
                Note note = conforms.get(index);
                if (TextUtils.isEmpty(note.getTitle())
                        || !note.getTitle().contains(target)) {
                    // The content is only parsed when the title fails to match, and a new
                    // ContentItems is built for each such note.
                    ContentItems itemManager = new ContentItems(context);
                    itemManager.setContentText(note.getContent());
                    String textContent = itemManager.getTxtContentText();
                    // A note is removed only when both its title and its text fail to match.
                    if (TextUtils.isEmpty(textContent)
                            || !textContent.contains(target)) {
                        conforms.remove(index);
                    }
                }
            }
        }
        return notes;
    }
}
