/*
 * Dialog button handler that closes its captured confirm dialog and does nothing more.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener4 implements DialogInterface.OnClickListener {

    final TopicListFragment2 fragment;
    final ConfirmDialog dialog;

    DialogDismissListener4(TopicListFragment2 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is named through this because the parameter of the same name shadows it; the
        // field holds the captured dialog.
        this.dialog.dismiss();
    }
}
