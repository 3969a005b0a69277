package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/**
 * Forwards the previewed attachment to the selected conversations, with the words and images
 * added in the dialog.
 */
class ConfirmAttachmentListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;

    ConfirmAttachmentListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.forwardDialog.dismiss();
        fragment.forwardTextAndImages(fragment.selectedItems, fragment.forwardDialog.getInputText(),
                fragment.forwardDialog.getImages());
    }
}
