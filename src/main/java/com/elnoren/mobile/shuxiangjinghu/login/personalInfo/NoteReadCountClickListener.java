/*
 * Builds an intent whose target class is ReadUserFragment, carrying the note's cid as "noteId" and
 * the read count captured at bind time as "readCount". It hands the intent to the FragmentHost
 * instead of starting an activity.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ReadUserFragment;

/**
 * The read count of a note row: opens the list of readers through the host.
 */
class NoteReadCountClickListener implements View.OnClickListener {
    final DynamicViewHolder holder;
    final NoteInfo note;
    final int readCount;
    final FragmentHost host;

    NoteReadCountClickListener(DynamicViewHolder holder, NoteInfo note, int readCount, FragmentHost host) {
        this.holder = holder;
        this.note = note;
        this.readCount = readCount;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Unlike the listener-based clicks, this does not check holder.listener and always acts.
        Intent intent = new Intent(holder.context, ReadUserFragment.class);
        intent.putExtra("noteId", note.getCid());
        intent.putExtra("readCount", readCount);
        host.startFragment(intent);
    }
}
