/*
 * Shows the user's root notebooks, as read from NoteBookDao, in a popup built by
 * NoteMenuPopup.buildMenu and reports the tapped notebook to the listener. Row i shows
 * books.get(i), so the tapped index maps straight back to its notebook.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down listing the root notebooks of the user to pick one.
 */
public class NoteBookPicker {

    /** Told the picked notebook. */
    public interface OnNoteBookSelectedListener {
        void onNoteBookSelected(NoteBook notebook);
    }

    private OnNoteBookSelectedListener listener;

    public void setOnNoteBookSelectedListener(OnNoteBookSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the notebooks again on each call, so every new popup shows the current database. A
     * null result becomes an empty list, which gives a popup with no rows.
     */
    public PopupWindow createPopup(Activity activity) {
        List<NoteBook> found = NoteBookDao.getInstance(activity).getRootNoteBooks();
        final List<NoteBook> books = found == null ? new ArrayList<NoteBook>() : found;
        String[] labels = new String[books.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = books.get(i).getName();
        }
        // The one-element array lets the row listener reach the popup that the same statement
        // assigns.
        final PopupWindow[] holder = new PopupWindow[1];
        holder[0] = NoteMenuPopup.buildMenu(activity, labels, new NoteMenuPopup.ItemListener() {
            @Override
            public void onItem(int index) {
                // The popup is dismissed before the listener runs, and also when no listener is
                // set.
                holder[0].dismiss();
                if (listener != null) {
                    listener.onNoteBookSelected(books.get(index));
                }
            }
        });
        return holder[0];
    }
}
