/*
 * Binds one conversation to the dialog's confirm button so the deletion runs only after the user
 * confirms; which button was pressed is not checked.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/** The confirm button of the delete dialog: deletes the conversation (or folder). */
class DeleteConversationClickListener implements DialogInterface.OnClickListener {

    final ConversationListFragment fragment;
    final ConversationInfo info;

    DeleteConversationClickListener(ConversationListFragment fragment, ConversationInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteConversation(info);
    }
}
