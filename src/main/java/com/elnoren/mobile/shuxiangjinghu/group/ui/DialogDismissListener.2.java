package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Only dismisses the dialog passed in; nothing is forwarded to the fragment.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final TopicBodyFragment.DialogPanel owner;
    final ConfirmDialog dialog;

    DialogDismissListener(TopicBodyFragment.DialogPanel panel, ConfirmDialog confirmDialog) {
        this.owner = panel;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
