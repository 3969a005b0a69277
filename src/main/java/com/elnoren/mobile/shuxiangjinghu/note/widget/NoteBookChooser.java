/*
 * Builds one popup entry per notebook, in list order, and maps the tapped index back to that
 * notebook.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the note editor to pick the notebook of the note; the current one is marked.
 */
public class NoteBookChooser {

    /** Told the picked notebook. */
    public interface OnNoteBookClickListener {
        void onItemClick(NoteBook item);
    }

    /**
     * Stored as given, so the tapped index is resolved against this list when the tap happens.
     */
    private final List<NoteBook> noteBooks;
    private final String selectedCid;
    private OnNoteBookClickListener listener;

    public NoteBookChooser(List<NoteBook> noteBooks, String selectedCid) {
        // A null list becomes empty, which gives a popup with no entries.
        this.noteBooks = noteBooks == null ? new ArrayList<NoteBook>() : noteBooks;
        this.selectedCid = selectedCid;
    }

    public void setOnNoteBookClickListener(OnNoteBookClickListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Activity activity) {
        String[] labels = new String[noteBooks.size()];
        for (int i = 0; i < labels.length; i++) {
            NoteBook book = noteBooks.get(i);
            // A null or empty selectedCid marks none. For example, with selectedCid "a" and books
            // with cids "a" and "b", only the first label gets the "✓ " prefix.
            boolean selected = !TextUtils.isEmpty(selectedCid) && selectedCid.equals(book.getCid());
            labels[i] = (selected ? "✓ " : "") + book.getName();
        }
        final PopupWindow[] holder = new PopupWindow[1];
        holder[0] = NoteMenuPopup.buildMenu(activity, labels, new NoteMenuPopup.ItemListener() {
            @Override
            public void onItem(int index) {
                // Dismissed before the listener runs.
                holder[0].dismiss();
                if (listener != null) {
                    listener.onItemClick(noteBooks.get(index));
                }
            }
        });
        return holder[0];
    }
}
