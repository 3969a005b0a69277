/*
 * Confirm handler for ClazzListFragment's forward dialog, carrying the conversation target built
 * from the tapped class.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class ForwardConfirmListener implements DialogInterface.OnClickListener {
    final ClazzListFragment fragment;
    final ConfirmDialog dialog;
    final ConversationInfo info;

    ForwardConfirmListener(ClazzListFragment fragment, ConfirmDialog dialog, ConversationInfo info) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before sending starts. forwardAttachments may return without
        // sending when the intent carries no attachments.
        dialog.dismiss();
        fragment.forwardAttachments(info);
    }
}
