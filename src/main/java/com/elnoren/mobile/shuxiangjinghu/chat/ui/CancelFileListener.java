/*
 * Cancel button of the file preview: dismisses the same forwardDialog field that
 * CancelAttachmentListener closes.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/** Closes the preview of the file to send. */
class CancelFileListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;

    CancelFileListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener sends nothing; it only closes the dialog.
        fragment.forwardDialog.dismiss();
    }
}
