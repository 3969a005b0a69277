/*
 * Dialog button listener that closes the fragment's own dialog field, not the DialogInterface
 * passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PersonProfileFragment owner;

    CancelDialogListener(PersonProfileFragment personProfileFragment) {
        this.owner = personProfileFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.dialog.dismiss();
    }
}
