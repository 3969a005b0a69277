/*
 * Handler that asks the fragment to reload its conversations on message code 1, the value of the
 * fragment's CODE_REFRESH.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final GroupChatListFragment owner;

    RefreshHandler(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == 1) {
            owner.refreshConversations();
        }
    }
}
