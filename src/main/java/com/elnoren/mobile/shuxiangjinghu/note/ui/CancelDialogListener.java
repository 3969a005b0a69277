package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Closes the confirm dialog; it takes no other action on click.
 */
class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{
    final NoteGroupListFragment fragment;
    final ConfirmDialog dialog;

    CancelDialogListener(NoteGroupListFragment noteGroupListFragment, ConfirmDialog confirmDialog)
    {
        fragment = noteGroupListFragment;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialog.dismiss();
    }
}
