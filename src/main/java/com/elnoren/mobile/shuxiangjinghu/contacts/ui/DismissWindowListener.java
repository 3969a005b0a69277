/*
 * Dialog button handler that dismisses the owner's attachment dialog and does nothing else, so no
 * chat is started.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

class DismissWindowListener implements DialogInterface.OnClickListener {
    final FriendsListFragment owner;

    DismissWindowListener(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.attachmentDialog.dismiss();
    }
}
