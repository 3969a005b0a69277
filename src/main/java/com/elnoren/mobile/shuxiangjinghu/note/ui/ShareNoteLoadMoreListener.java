/*
 * Load-more hook for the note list; loadNotes requests page loadedPages + 1, and only successful
 * pages advance that count.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class ShareNoteLoadMoreListener implements PullToRefreshAndLoadListView.LoadNextPageListener {

    @Override
    public void onLoadNextPage() {
        fragment.loadNotes();
    }

    final NoteListFragment fragment;

    ShareNoteLoadMoreListener(NoteListFragment fragment) {
        this.fragment = fragment;

    }
}
