/*
 * Click handler that closes the opened row in the holder fragment's list and then dismisses the
 * given ConfirmDialog, without deleting anything.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final CourseActionListener holder;
    final ConfirmDialog dialog;

    DialogDismissListener(CourseActionListener holder, ConfirmDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        holder.fragment.listView.closeOpenedItem();
        dialog.dismiss();
    }
}
