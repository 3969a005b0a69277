package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.List;

/** A forwarded text with the words and images added: see ForwardSendCallback. */
class ForwardBodyCopyCallback extends ForwardSendCallback {
    ForwardBodyCopyCallback(ConversationSelectFragment fragment, List<ConversationInfo> list) {
        super(fragment, list);
    }
}
