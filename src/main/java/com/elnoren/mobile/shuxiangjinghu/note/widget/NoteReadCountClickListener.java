/*
 * Opens the reader list of a note. On click it builds an Intent that names ReadUserFragment and
 * carries the note cid and a read count, and hands that Intent to the FragmentHost instead of
 * starting an activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ReadUserFragment;

/**
 * The read count of a note row: lists the readers.
 */
class NoteReadCountClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final NoteInfo item;
    /**
     * Fixed at construction, so the count passed on is the one known when the row was bound.
     */
    final int readCount;
    final FragmentHost fragmentHost;

    NoteReadCountClickListener(ShareDynamicItemView itemView, NoteInfo item, int readCount, FragmentHost fragmentHost) {
        this.itemView = itemView;
        this.item = item;
        this.readCount = readCount;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), ReadUserFragment.class);
        intent.putExtra("noteId", item.getCid());
        intent.putExtra("readCount", readCount);
        // The host starts the fragment. The row view is used only for its context.
        fragmentHost.startFragment(intent);
    }
}
