/*
 * Handles a dialog button press by asking the wrapped note body listener to commit the note and
 * finish; which button was pressed is not checked.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final NoteTopicFragment.NoteBodyListener dialogHandler;

    DialogClickListener(NoteTopicFragment.NoteBodyListener listener) {
        this.dialogHandler = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogHandler.commitNoteAndFinish();
    }
}
