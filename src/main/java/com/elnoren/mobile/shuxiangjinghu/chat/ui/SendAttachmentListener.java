/*
 * Sends the one attachment shown in the fragment's attachment dialog, together with the text and
 * images the user added, to a chosen conversation.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class SendAttachmentListener implements DialogInterface.OnClickListener {
    final GroupChatListFragment owner;
    final ConversationInfo info;

    SendAttachmentListener(GroupChatListFragment owner, ConversationInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, then its typed text and chosen images are read and
        // forwarded with the attachment from the arguments.
        owner.attachmentDialog.dismiss();
        String content = owner.attachmentDialog.getInputText();
        owner.forwardInfoWithContent(info, content, owner.attachmentDialog.getImages());
    }
}
