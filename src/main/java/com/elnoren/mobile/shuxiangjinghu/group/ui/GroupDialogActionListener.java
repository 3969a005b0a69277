/*
 * On a dialog button click, runs the fragment's action handler and then closes the stored confirm
 * dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class GroupDialogActionListener implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;
    final ConfirmDialog dialog;

    GroupDialogActionListener(SearchMemberFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface nouse, int which) {
        // The action runs before the dialog closes; the DialogInterface argument is ignored in
        // favour of the stored dialog.
        fragment.actionHandler.perform();
        dialog.dismiss();
    }
}
