/*
 * Cancel handler for ClazzListFragment's forward confirmation. It only dismisses the dialog, so
 * nothing is forwarded and the screen stays open.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class ForwardCancelListener implements DialogInterface.OnClickListener {
    final  ClazzListFragment fragment;
    final  ConfirmDialog dialog;

    ForwardCancelListener(ClazzListFragment aFragment, ConfirmDialog confirmDialog) {
        fragment = aFragment;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
