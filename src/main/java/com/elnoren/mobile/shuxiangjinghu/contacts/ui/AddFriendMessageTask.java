/*
 * Imports a local chat message telling the user that a new contact was added, then opens the chat
 * screen with that contact. The work runs in the background through sendAddedMessage. Its Boolean
 * result goes to onPostExecute and then to openChat, which starts ChattingActivity only when the
 * result is true.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.JsonHelper;

class AddFriendMessageTask extends AsyncTask {
    final ValidateFriendActivity activity;
    /**
     * Put into the tip text as the name of what was just added.
     */
    final String groupName;
    /**
     * The chat partner: the recipient of the imported message and the imUsername extra passed to
     * the chat screen.
     */
    final String username;

    AddFriendMessageTask(ValidateFriendActivity addFriendActivity, String loginGroup, String userName) {
        this.activity = addFriendActivity;
        groupName = loginGroup;
        username = userName;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params is cast to Void[], so execute must be called with a Void array.
        return sendAddedMessage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        openChat((Boolean) result);
    }

    /**
     * 在本地会话中导入一条添加成功的提示消息
     */
    protected Boolean sendAddedMessage(Void... params) {
        EMMessage addedMsg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The body holds only a single space; the readable tip travels as JSON in the
        // chatMessageTip attribute set below.
        TextMessageBody body = new TextMessageBody(" ");
        String addedGroup = "你已经添加了" + groupName + "，现在可以聊天了";
        ChatMessageTip altTip = new ChatMessageTip();
        altTip.setMsg(addedGroup);
        String tipContent = JsonHelper.getInstance().toJson(altTip);
        addedMsg.setAttribute("chatMessageTip", tipContent);
        addedMsg.addBody(body);
        addedMsg.setFrom(EMChatManager.getInstance().getCurrentUser());
        addedMsg.setTo(username);
        addedMsg.setChatType(EMMessage.ChatType.Chat);
        addedMsg.setMsgTime(System.currentTimeMillis());
        // The message is imported into the local conversation rather than sent, and it is marked
        // as read by the true flag.
        EMChatManager.getInstance().importMessage(addedMsg, true);
        // Returns true on every path that does not throw, so openChat starts the chat whenever
        // this completes.
        return true;
    }

    /**
     * 跳转到聊天界面
     */
    protected void openChat(Boolean success) {
        if (success) {
            Intent chatIntent = new Intent(activity, ChattingActivity.class);
            String imUserName = username;
            chatIntent.putExtra("imUsername", imUserName);
            activity.startActivity(chatIntent);
        }
    }
}
