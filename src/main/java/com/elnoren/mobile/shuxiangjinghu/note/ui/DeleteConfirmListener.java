/*
 * Click handler for the delete confirmation dialog: whichever button it is attached to deletes
 * every selected note and book in the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final NoteBatchEditFragment fragment;

    DeleteConfirmListener(NoteBatchEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteSelectedItems();
    }
}
