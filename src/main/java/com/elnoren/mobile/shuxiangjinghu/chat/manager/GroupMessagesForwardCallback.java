package com.elnoren.mobile.shuxiangjinghu.chat.manager;

/**
 * Result of a forward from the launcher (see ForwardCallbackBase).
 */
class GroupMessagesForwardCallback extends ForwardCallbackBase {

    GroupMessagesForwardCallback(GroupChatLauncher launcher, ConversationMessageSender sender) {
        super(launcher, sender);
    }
}
