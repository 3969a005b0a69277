/*
 * Dismisses the ConfirmDialog captured at construction, not the DialogInterface the click reports;
 * the fragment uses it as the cancel button of its quit-or-disband dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final GroupListFragment4 fragment;
    final ConfirmDialog dialog;

    CancelDialogClickListener(GroupListFragment4 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
