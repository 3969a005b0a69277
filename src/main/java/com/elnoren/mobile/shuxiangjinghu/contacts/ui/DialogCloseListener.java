/*
 * Button handler that only dismisses the confirm dialog it was built with; no selection or chat
 * state on the fragment is touched.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final ContactListFragment outer;
    final ConfirmDialog dialog;

    DialogCloseListener(ContactListFragment outer, ConfirmDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
