/*
 * Adds no members: the constructor passes the fragment and the target conversations straight to
 * ForwardSendCallback, so all behaviour is inherited.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.List;

/** Forwarded attachments: see ForwardSendCallback. */
class SendAttachmentsCallback extends ForwardSendCallback {
    SendAttachmentsCallback(ConversationSelectFragment fragment, List<ConversationInfo> list) {
        super(fragment, list);
    }
}
