/*
 * Cancel handler that dismisses the fragment's stored AttachmentDialog field, not the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    private final SystemContactsFragment fragment;

    DialogCancelListener(SystemContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dialog.dismiss();
    }
}
