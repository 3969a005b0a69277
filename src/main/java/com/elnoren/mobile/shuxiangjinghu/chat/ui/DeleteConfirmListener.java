package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageItem;

/**
 * The dialog's confirm handler. It ignores which and deletes the item captured when the dialog was
 * built: a message of the message list, or a chat message (deleted and the chat redrawn).
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageListFragment fragment;
    final MessageItem item;
    final ChattingActivity activity;
    final EMMessage message;

    DeleteConfirmListener(MessageListFragment messageListFragment, MessageItem messageItem) {
        fragment = messageListFragment;
        item = messageItem;
        activity = null;
        message = null;
    }

    DeleteConfirmListener(ChattingActivity activity, EMMessage message) {
        this.fragment = null;
        this.item = null;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity != null) {
            activity.deleteMessage(message);
            activity.messageManager.refresh();
            return;
        }
        fragment.deleteMessage(item);
    }
}
