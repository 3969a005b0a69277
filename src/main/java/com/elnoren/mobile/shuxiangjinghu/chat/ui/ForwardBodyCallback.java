package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.List;

/** A forwarded image with the words and images added: see ForwardSendCallback. */
class ForwardBodyCallback extends ForwardSendCallback {
    ForwardBodyCallback(ConversationSelectFragment fragment, List<ConversationInfo> list) {
        super(fragment, list);
    }
}
