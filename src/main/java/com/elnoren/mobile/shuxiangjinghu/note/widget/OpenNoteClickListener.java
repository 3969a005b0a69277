/*
 * Opens ShowNoteActivity from the row's context, passing the note's cid as "noteId" and "edit" as
 * true.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;

class OpenNoteClickListener implements View.OnClickListener {

    final NoteInfo noteInfo;

    final NoteItem item;

    OpenNoteClickListener(NoteItem item, NoteInfo noteInfo) {
        this.item = item;
        this.noteInfo = noteInfo;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(item.getContext(), ShowNoteActivity.class);
        intent.putExtra("noteId", noteInfo.getCid());
        intent.putExtra("edit",true);
        item.getContext().startActivity(intent);
    }
}
