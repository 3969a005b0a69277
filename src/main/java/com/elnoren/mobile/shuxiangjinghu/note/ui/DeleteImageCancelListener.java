/*
 * Negative button of the image delete confirmation built in NoteEditorCallback.onImageDelete; it
 * does nothing, so the image stays where it is.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

 class DeleteImageCancelListener implements DialogInterface.OnClickListener {
        final NoteEditorCallback listener;

        DeleteImageCancelListener(NoteEditorCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // do nothing
        }
    }
