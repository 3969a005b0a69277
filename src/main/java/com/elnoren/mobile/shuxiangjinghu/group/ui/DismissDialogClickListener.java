/*
 * Dismisses the ConfirmDialog captured at construction rather than the DialogInterface passed to
 * onClick; the fragment uses it as the cancel button of the remove-subscription dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final GroupListFragment4 fragment;
    final ConfirmDialog dialog;

    DismissDialogClickListener(GroupListFragment4 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
