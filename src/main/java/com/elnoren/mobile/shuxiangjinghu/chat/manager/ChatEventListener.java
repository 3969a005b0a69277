package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * Process-wide listener of the chat SDK: new, command and offline messages are processed off the
 * main thread (@-mentions, group attachments, log files, commands) and then notified.
 */
class ChatEventListener implements EMEventListener {

    final ChatManager2 manager;

    ChatEventListener(ChatManager2 manager) {
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
            case EventNewCMDMessage: {
                EMMessage message = (EMMessage) event.getData();
                if (message != null) {
                    manager.processMessageAsync(message);
                }
                break;
            }
            case EventOfflineMessage: {
                List<EMMessage> messages = (List<EMMessage>) event.getData();
                if (messages != null && !messages.isEmpty()) {
                    manager.processMessagesAsync(messages);
                }
                break;
            }
            default:
                break;
        }
    }
}
