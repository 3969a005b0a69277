package com.elnoren.mobile.shuxiangjinghu.chat.manager;

/**
 * Result of a forward from the launcher (see ForwardCallbackBase).
 */
class PersonForwardCallback extends ForwardCallbackBase {

    PersonForwardCallback(GroupChatLauncher launcher, ConversationMessageSender sender) {
        super(launcher, sender);
    }
}
