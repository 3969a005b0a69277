/*
 * Closes a stored confirm dialog when one of its buttons is clicked; the fragment reference is
 * kept but never read here.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListenerB implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;
    final ConfirmDialog dialog;

    DialogDismissListenerB(SearchMemberFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface nouse, int which) {
        // The DialogInterface argument goes unused, and the stored dialog is the one closed.
        dialog.dismiss();
    }
}
