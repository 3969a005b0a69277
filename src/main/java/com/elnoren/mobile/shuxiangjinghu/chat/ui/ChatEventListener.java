/*
 * Routes EaseMob chat events to the ChattingActivity it was built with. New messages refresh the
 * list only when they belong to the open conversation; offline messages always refresh it; read
 * acknowledgements mark the message acked and redraw the rows. Command messages are handed to the
 * activity's handleCmdMessage 100 ms later through its handler, and other events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

class ChatEventListener implements EMEventListener {

    final ChattingActivity activity;

    ChatEventListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();
                final boolean chattingConversation = activity.isCurrentChatMessage(message);
                if (chattingConversation) {
                    //有新消息就刷新消息列表
                    activity.refreshMessages();
                }
                break;
            }
            case EventNewCMDMessage: {
                final EMMessage message = (EMMessage) event.getData();
                // Posting through the handler runs handleCmdMessage on the handler's thread rather
                // than on the thread that delivered the event.
                activity.handler.postDelayed(new NewCmdMessageRunnable(this,message), 100);
                break;
            }
            //有消息被读取
            case EventReadAck: {
                EMMessage message = (EMMessage) event.getData();
                if (null != message) {
                    // The flag is set on the message object carried by the event; a null payload
                    // is skipped.
                    message.isAcked = true;
                    activity.notifyDataChanged();
                }
                break;
            }
            case EventOfflineMessage:{
                activity.refreshMessages();
                break;
            }
            default:
                break;
        }
    }

}
