/*
 * Opens the list of readers of a note inside the given FragmentHost. The intent targets the
 * ReadUserFragment class and carries the note cid as "noteId" and the read count as "readCount".
 * The host, not startActivity, starts it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ReadUserFragment;

class ReadCountClickListener implements View.OnClickListener {
    final FragmentHost container;
    final NoteInfo noteInfo;
    final NoteItem item;

    ReadCountClickListener(NoteItem item, NoteInfo noteInfo, FragmentHost container) {
        this.item = item;
        this.noteInfo = noteInfo;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(item.getContext(), ReadUserFragment.class);
        intent.putExtra("noteId", noteInfo.getCid());
        intent.putExtra("readCount", noteInfo.getReadPersonCount());
        container.startFragment(intent);
    }
}
