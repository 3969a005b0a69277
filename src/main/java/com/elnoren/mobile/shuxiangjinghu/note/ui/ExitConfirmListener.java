/*
 * Dialog button that asks the note manager to delete the current note and then finishes the
 * activity, so the delete is requested before the screen closes.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

 class ExitConfirmListener implements DialogInterface.OnClickListener {
        final NoteEditFragment fragment;
        ExitConfirmListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.noteManager.deleteNote(fragment.note);
            fragment.activity.finish();
        }
    }
