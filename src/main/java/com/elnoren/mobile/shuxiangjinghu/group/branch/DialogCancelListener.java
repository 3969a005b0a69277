/*
 * Dialog button handler that closes the ConfirmDialog it was built with. It dismisses that stored
 * dialog rather than the interface passed to onClick, and ignores the button index.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final TopicListFragment fragment;
    final ConfirmDialog dialog;

    DialogCancelListener(TopicListFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
