/*
 * Dialog button listener that asks the group list fragment to leave the conversation's group,
 * passing the conversation's isMyGroup flag, then closes any list items that are swiped open.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class DeleteConversationListener implements DialogInterface.OnClickListener {

    final GroupChatListFragment owner;
    final ConversationInfo conversation;

    DeleteConversationListener(GroupChatListFragment owner, ConversationInfo conversation) {
        this.owner = owner;
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.exitGroup(conversation.getId(), conversation.isMyGroup());
        owner.listView.closeOpenedItems();
    }
}
