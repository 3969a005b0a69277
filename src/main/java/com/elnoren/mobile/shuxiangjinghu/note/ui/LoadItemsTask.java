/*
 * Loads the batch-edit list in the background and swaps it into the fragment's item list. The
 * parent book decides the source: its child books with counts plus its notes, or root books plus
 * notes outside any notebook. Books are filtered by opened state and counted, then merged with the
 * notes and sorted.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

class LoadItemsTask extends AsyncTask<Void, Void, List<Parcelable>> {
    final NoteBatchEditFragment fragment;

    LoadItemsTask(NoteBatchEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<Parcelable> doInBackground(Void... params) {
        List<Note> notes = null;
        List<NoteBook> books = null;
        if (fragment.parentBook != null) {
            books = fragment.noteBookStore.getNoteBooksWithCount(fragment.parentBook.getCid());
            notes = fragment.noteDao.getNotesByNotebook(fragment.parentBook.getCid());
        } else {
            books = fragment.noteBookStore.getRootBooks();
            notes = fragment.noteDao.getNotesWithoutNotebook();
        }

        // filter by openState
        if (fragment.openedStateFilter != -1 && books != null) {
            for (int i = books.size() - 1; i >= 0; i--) {
                NoteBook book = books.get(i);
                int openedState = book.getOpenedState();
                if (openedState > 0) {
                    openedState = 1;
                }
                if (openedState != fragment.openedStateFilter) {
                    books.remove(i);
                }
            }
        }

        List<Parcelable> items = new ArrayList<Parcelable>();
        if (books != null) {
            // Counted after filtering; drop() uses it to find the last book.
            fragment.bookCount = books.size();
            items.addAll(books);
        }
        if (notes != null) {
            items.addAll(notes);
        }
        fragment.noteStore.sortItems(items);

        return items;
    }

    @Override
    protected void onPostExecute(List<Parcelable> list) {
        showItems(list);
    }

    @Override
    protected void onPreExecute() {
        // The spinner appears only on a first load; reloads keep the old rows visible.
        if (fragment.items.isEmpty()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void showItems(List<Parcelable> list) {
        fragment.loadingView.setVisibility(View.GONE);
        // Refills the same list object the adapter was given, so notifyDataSetChanged alone shows
        // the new rows.
        fragment.items.clear();
        fragment.items.addAll(list);
        fragment.adapter.notifyDataSetChanged();
    }

}
