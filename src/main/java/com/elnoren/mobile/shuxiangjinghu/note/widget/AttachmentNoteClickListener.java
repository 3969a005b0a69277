/*
 * Opens the note detail screen when a note attachment card is tapped. The note is captured when
 * the listener is built, and AttachmentNoteView builds a new listener on each bind, so the extras
 * always describe the note bound at that time.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;

class AttachmentNoteClickListener implements View.OnClickListener {
    final AttachmentNoteView itemView;
    final AttNote note;

    AttachmentNoteClickListener(AttachmentNoteView itemView, AttNote note) {
        this.itemView = itemView;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(itemView.getContext(), ShowNoteActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_21);
        intent.putExtra("notebookCid", note.getNoteBookCid());
        intent.putExtra("notebookName", note.getNoteBookName());
        // The notebook id, the notebook name and the note id tell ShowNoteActivity which note to
        // show, and EXTRA_FROM records where the launch came from.
        intent.putExtra("noteId", note.getCid());
        itemView.getContext().startActivity(intent);
    }
}
