package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatRecordListView;

/** Pulling the top of the list loads the page of older messages. */
class ChatListRefreshListener implements ChatRecordListView.OnRefreshListener {

    final ChattingActivity activity;

    ChatListRefreshListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.messageManager.loadMore();
        activity.chatListView.onRefreshComplete();
    }
}
