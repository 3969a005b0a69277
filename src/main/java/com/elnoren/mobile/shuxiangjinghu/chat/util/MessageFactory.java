package com.elnoren.mobile.shuxiangjinghu.chat.util;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Builds the local messages the chat imports itself: empty placeholders that give a new group
 * conversation its first message, and tip messages shown in place of removed ones. The caller
 * sets from, to and time.
 */
public class MessageFactory {

    /** Attribute that marks a local tip message; its value is the tip kind. */
    public static final String ATTR_TIP = "localTip";
    public static final int TIP_NO_MESSAGE = 1;
    public static final int TIP_CLEAR_RECORD = 2;

    /** An empty group text message, for a conversation that has no message yet. */
    public static EMMessage createEmptyMessage() {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(""));
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMsgTime(System.currentTimeMillis());
        message.setAttribute(ATTR_TIP, TIP_NO_MESSAGE);
        return message;
    }

    /** The placeholder imported when a group is joined. */
    public static EMMessage createMessage() {
        return createEmptyMessage();
    }

    /** Stands in the group conversation once its last real message was deleted. */
    public static EMMessage createTipMessage() {
        return createEmptyMessage();
    }

    /** Stands in a conversation whose records were cleared. */
    public static EMMessage createClearRecordMessage() {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("聊天记录已清空"));
        message.setMsgTime(System.currentTimeMillis());
        message.setAttribute(ATTR_TIP, TIP_CLEAR_RECORD);
        return message;
    }

    public static boolean isTipMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        try {
            return message.getIntAttribute(ATTR_TIP) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
