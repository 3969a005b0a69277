package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.chat.MessageItem;

/**
 * The dialog's confirm handler. It ignores which and deletes the item captured when the dialog was
 * built.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageListFragment fragment;
    final MessageItem item;

    DeleteConfirmListener(MessageListFragment messageListFragment, MessageItem messageItem) {
        fragment = messageListFragment;
        item = messageItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteMessage(item);
    }
}
