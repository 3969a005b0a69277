/*
 * Pull-to-refresh hook: swaps the fragment's note and display lists for new empty ones, then calls
 * loadNotes; the result handler rebinds the adapter to the new display list.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;

class ShareNoteRefreshListener implements PullToRefreshListView.OnRefreshListener {

    @Override
    public void onRefresh() {
        fragment.notes = new ArrayList<NoteInfo>();
        fragment.displayItems = new ArrayList<Parcelable>();
        fragment.loadNotes();
    }

    final NoteListFragment fragment;

    ShareNoteRefreshListener(NoteListFragment fragment) {
        this.fragment = fragment;

    }
}
