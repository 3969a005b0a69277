package com.elnoren.mobile.shuxiangjinghu.chat.manager;

/**
 * Result of a forward from the launcher (see ForwardCallbackBase).
 */
class GroupAttachmentsForwardCallback extends ForwardCallbackBase {

    GroupAttachmentsForwardCallback(GroupChatLauncher launcher, ConversationMessageSender sender) {
        super(launcher, sender);
    }
}
