/*
 * Cancel button of the forward dialog: it only dismisses the fragment's forwardDialog.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/** Closes the attachment preview of the forward. */
class CancelAttachmentListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;

    CancelAttachmentListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // forwardDialog is read at click time, so the fragment must have set it by then.
        fragment.forwardDialog.dismiss();
    }
}
