package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/** "创建新聊天" above the picker's list: picks people to send to. */
class CreateChatClickListener implements View.OnClickListener {

    final ConversationSelectFragment fragment;

    CreateChatClickListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPersonPicker();
    }
}
