/*
 * Positive button of the image delete confirmation from NoteEditorCallback.onImageDelete. It
 * removes the content item at the index that was captured when the dialog was built.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

 class DeleteImageConfirmListener implements DialogInterface.OnClickListener {
        final int position;
        final NoteEditorCallback listener;

        DeleteImageConfirmListener(NoteEditorCallback listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            listener.noteFragment.contentView.deleteItem(position);
        }
    }
