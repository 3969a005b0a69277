/*
 * Closes the fragment's current attachment dialog when its cancel button is pressed, reading the
 * dialog from the owner at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

class DismissAttachmentListener implements DialogInterface.OnClickListener {
    final GroupChatListFragment owner;

    DismissAttachmentListener(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.attachmentDialog.dismiss();
    }
}
