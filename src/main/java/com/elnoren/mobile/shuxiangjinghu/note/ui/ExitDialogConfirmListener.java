/*
 * Dialog button that leaves deletion to the fragment's own deleteNote. Unlike ExitConfirmListener,
 * it does not finish the activity itself.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
        final NoteEditFragment fragment;
        ExitDialogConfirmListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.deleteNote();
        }
    }
