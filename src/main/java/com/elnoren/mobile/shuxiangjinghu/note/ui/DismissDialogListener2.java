/*
 * Dialog button handler that dismisses the clicked dialog, whichever button was pressed, and keeps
 * a reference to its owning activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final NoteReplyEditorActivity owner;

    DismissDialogListener2(NoteReplyEditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
