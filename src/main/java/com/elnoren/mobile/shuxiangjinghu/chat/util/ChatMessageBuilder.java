package com.elnoren.mobile.shuxiangjinghu.chat.util;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.JsonHelper;

/**
 * Builds the local tip message that stands in the chat for a command (e.g. someone entered the
 * course discussion): same chat as the command, the tip as JSON in "chatMessageTip".
 */
public class ChatMessageBuilder {

    public static EMMessage createTipMessage(EMMessage source, ChatMessageTip tip) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(tip.getMsg() != null ? tip.getMsg() : ""));
        message.setAttribute("chatMessageTip", JsonHelper.getInstance().toJson(tip));
        message.setChatType(source.getChatType());
        message.setFrom(source.getFrom());
        message.setTo(source.getTo());
        message.setMsgTime(System.currentTimeMillis());
        return message;
    }
}
