/*
 * Closes both the fragment's resource selector and the captured ConfirmDialog from a single dialog
 * button.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final CourseFragment owner;

    final ConfirmDialog dialog;

   DismissDialogClickListener(CourseFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.resourceSelector.dismiss();
        // The parameter shadows the field, so this. is needed to dismiss the captured
        // ConfirmDialog rather than the clicked one.
        this.dialog.dismiss();
    }
}
