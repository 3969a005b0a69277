/*
 * Dialog button handler that only closes the stored confirm dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener6 implements DialogInterface.OnClickListener {

    final ReplyAdapter adapter;
    final ConfirmDialog dialog;

    DialogDismissListener6(ReplyAdapter adapter, ConfirmDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog selects the field, because the parameter named dialog shadows it; the passed
        // interface and button are unused.
        this.dialog.dismiss();
    }
}
