/*
 * Sets up a chat with a newly added friend and then opens it. doInBackground runs on a worker
 * thread and calls sendFriendGreeting. That method imports a local tip message into the friend's
 * conversation and sends a greeting to the friend. It then deletes the greeting from the local
 * conversation and returns true. onPostExecute runs on the main thread and calls openChatAfterAdd,
 * which opens ChattingActivity and schedules HideTipRunnable to hide the fragment's tip view. The
 * task keeps no state of its own beyond the fragment reference and the friend's display name and
 * username.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.JsonHelper;

/**
 * 添加好友任务
 */
class AddFriendTask extends AsyncTask<Void, Void, Boolean> {
    
    /**
     * Owning fragment; supplies the context, the handler and the tip view used after the task
     * ends.
     */
    final CommentListFragment outer;
    final String friendName;
    final String friendUsername;
    
    AddFriendTask(CommentListFragment outer, String friendName, String friendUsername) {
        this.outer = outer;
        this.friendName = friendName;
        this.friendUsername = friendUsername;
    }
    
    @Override
    protected Boolean doInBackground(Void... voids) {
        return sendFriendGreeting(voids);
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        openChatAfterAdd(result);
    }
    
    /**
     * Always returns true, so openChatAfterAdd always opens the chat; any exception thrown by the
     * chat calls escapes the task instead.
     */
    protected Boolean sendFriendGreeting(Void... voids) {
        // 添加联系人至会话列表
        EMMessage text = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The visible body is a single space; the tip text travels in the chatMessageTip attribute
        // as JSON.
        TextMessageBody txtBody = new TextMessageBody(" ");
        String initText = String.format("你已经添加了%s，现在可以聊天了", friendName);
        ChatMessageTip messageTip = new ChatMessageTip();
        messageTip.setMsg(initText);
        text.setAttribute("chatMessageTip", JsonHelper.getInstance().toJson(messageTip));
        text.addBody(txtBody);
        text.setFrom(EMChatManager.getInstance().getCurrentUser());
        text.setTo(friendUsername);
        text.setChatType(EMMessage.ChatType.Chat);
        text.setMsgTime(System.currentTimeMillis());
        // importMessage writes the message into local storage rather than sending it, so the
        // friend's conversation appears locally with the tip as its content.
        EMChatManager.getInstance().importMessage(text, true);
        
        // 发送回执
        EMMessage greeting = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody greetingBody = new TextMessageBody("我通过了您的好友验证申请，现在我们可以开始聊天了");
        greeting.addBody(greetingBody);
        greeting.setReceipt(friendUsername);
        greeting.setChatType(EMMessage.ChatType.Chat);
        greeting.setMsgTime(System.currentTimeMillis());
        // GreetingSendCallback receives the task itself so it can reach the fragment after the
        // send finishes.
        EMChatManager.getInstance().sendMessage(greeting, new GreetingSendCallback(this));
        EMConversation tmpConversation = EMChatManager.getInstance().getConversation(friendUsername);
        // Removes the greeting from the local copy of the conversation by its message id, so only
        // the imported tip stays there locally.
        tmpConversation.removeMessage(greeting.getMsgId());
        
        return true;
    }
    
    protected void openChatAfterAdd(Boolean result) {
        if (result) {
            Intent intent = new Intent(outer.context, ChattingActivity.class);
            intent.putExtra("imUsername", friendUsername);
            outer.startActivity(intent);
        }
        // Runs whether or not result is true; the tip view is hidden 2000 ms later on the
        // fragment's handler.
        outer.handler.postDelayed(new HideTipRunnable(this), 2000);
    }
}
