package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The list fragment's handler: MSG_REFRESH rebuilds the conversation list on the serial executor,
 * unless the fragment is gone.
 */
class ConversationHandler extends Handler {

    final ConversationListFragment fragment;

    ConversationHandler(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ConversationListFragment.MSG_REFRESH && fragment.isAdded()) {
            fragment.refreshTask = new ConversationListTask(fragment);
            fragment.refreshTask.executeOnExecutor(ConversationListFragment.serialExecutor);
        }
    }
}
