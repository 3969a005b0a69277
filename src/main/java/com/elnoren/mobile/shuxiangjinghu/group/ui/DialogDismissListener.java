/*
 * Closes a stored confirm dialog when one of its buttons is clicked; one constructor takes a
 * member search fragment and the other a topic detail dialog panel, and onClick reads neither.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;
    final TopicDetailFragment.DialogPanel owner;
    final ConfirmDialog dialog;

    DialogDismissListener(SearchMemberFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.owner = null;
        this.dialog = dialog;
    }

    DialogDismissListener(TopicDetailFragment.DialogPanel panel, ConfirmDialog confirmDialog) {
        this.fragment = null;
        this.owner = panel;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface nouse, int which) {
        // The stored dialog is closed, not the DialogInterface passed in as nouse.
        dialog.dismiss();
    }
}
