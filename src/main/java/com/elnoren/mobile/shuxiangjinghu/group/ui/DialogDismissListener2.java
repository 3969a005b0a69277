/*
 * A dialog click listener that closes the ConfirmDialog passed to its constructor on any button
 * click.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final GroupListFragment3 host;
    final ConfirmDialog dialog;

    DialogDismissListener2(GroupListFragment3 groupListFragment3, ConfirmDialog dialog) {
        this.host = groupListFragment3;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored, and dismissal always targets the stored dialog, not the
        // dialogInterface argument.
        dialog.dismiss();
    }
}
