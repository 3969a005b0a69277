package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.List;

/** A forwarded attachment with the words and images added: see ForwardSendCallback. */
class SendAttachmentsAndMessagesCallback extends ForwardSendCallback {
    SendAttachmentsAndMessagesCallback(ConversationSelectFragment fragment, List<ConversationInfo> list) {
        super(fragment, list);
    }
}
