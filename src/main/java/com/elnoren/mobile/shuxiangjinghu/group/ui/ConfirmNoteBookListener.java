/*
 * Confirm-button handler for saving to a chosen notebook. It clears the draft, then saves to the
 * notebook captured at construction, then dismisses the dialog it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

class ConfirmNoteBookListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final NoteBook noteBook;
    final ConfirmDialog dialog;

    ConfirmNoteBookListener(CreateTopicActivity createTopicActivity, NoteBook noteBook, ConfirmDialog confirmDialog) {
        this.activity = createTopicActivity;
        this.noteBook = noteBook;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.clearDraft();
        this.activity.confirmSaveToNoteBook(this.noteBook);
        // Closes the stored ConfirmDialog, not the dialogInterface argument, so the listener must
        // be attached to that same dialog.
        this.dialog.dismiss();
    }
}
