/*
 * Builds a ConversationMessageSender for the receiver, either a group through addGroupConversation
 * or a person through a ConversationInfo, then sends the attachments and shows one of three toasts
 * depending on the result code that reaches the callback.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;

/**
 * Sends attachments straight to a chat without opening it and tells the user how it went.
 */
public class ChatMessageSender {

    private final Context context;

    public ChatMessageSender(Context context) {
        this.context = context;
    }

    public void send(String receiver, boolean isGroup, ArrayList<Attachment> attachments) {
        ConversationMessageSender sender = new ConversationMessageSender(context);
        if (isGroup) {
            sender.addGroupConversation(receiver);
        } else {
            // A person chat needs only the id and TYPE_PERSON on the ConversationInfo for the
            // sender to address it.
            com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo info = new com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo();
            info.setId(receiver);
            info.setType(com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo.TYPE_PERSON);
            sender.setConversation(info);
        }
        sender.sendAttachments(attachments, new TaskCallbackAdapter() {
            @Override
            public void onPostExecute(Object result) {
                // Integer.valueOf(...).equals(result) compares by value and is false for null or a
                // non-Integer result, so those cases fall through to the failure toast.
                if (Integer.valueOf(ConversationMessageSender.RESULT_SUCCESS).equals(result)) {
                    ToastUtils.showText(context, "发送成功");
                } else if (Integer.valueOf(ConversationMessageSender.RESULT_MUTED).equals(result)) {
                    ToastUtils.showText(context, "该群聊已禁言");
                } else {
                    ToastUtils.showText(context, "发送失败");
                }
            }
        });
    }
}
