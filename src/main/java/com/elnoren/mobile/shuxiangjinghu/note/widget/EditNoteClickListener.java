/*
 * Opens the note screen in edit mode when the reply area of a shared note is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;

class EditNoteClickListener implements View.OnClickListener {
    final ShareNoteItemView itemView;

    EditNoteClickListener(ShareNoteItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), ShowNoteActivity.class);
        // Reads noteInfo from the item view at click time, so it follows the latest setNoteInfo
        // call rather than the note present at construction.
        intent.putExtra("noteId", itemView.noteInfo.getCid());
        intent.putExtra("edit", true);
        itemView.getContext().startActivity(intent);
    }
}
