package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class ConfirmForwardListener implements DialogInterface.OnClickListener {
    final GroupChatListFragment owner;
    final ConfirmDialog dialog;
    final ConversationInfo info;

    ConfirmForwardListener(GroupChatListFragment owner, ConfirmDialog dialog, ConversationInfo info) {
        this.owner = owner;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        owner.forwardInfo(info);
    }
}
