/*
 * Fetches a group from the chat server on a worker thread, saves it locally and imports a message
 * so a conversation for the group exists. Any exception at any step is printed and the remaining
 * steps are skipped. The task returns null in every case and defines no onPostExecute, so callers
 * get no result from it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageFactory;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

/**
 * 获取群组信息并创建会话
 */
class JoinGroupTask extends AsyncTask<Void, Void, EMGroup> {
    
    final CommentListFragment outer;
    final String groupId;
    
    JoinGroupTask(CommentListFragment outer, String groupId) {
        this.outer = outer;
        this.groupId = groupId;
    }
    
    @Override
    protected EMGroup doInBackground(Void... voids) {
        return fetchAndImportGroup(voids);
    }
    
    protected EMGroup fetchAndImportGroup(Void... voids) {
        try {
            // 从服务器获取群组信息
            EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
            
            // 保存群组信息
            ChatManager2.saveGroup(group);
            
            // 临时创建会话
            EMMessage message = MessageFactory.createMessage();
            // The message goes from the current user to the group id, so the imported message
            // files under that group's conversation.
            message.setFrom(EMChatManager.getInstance().getCurrentUser());
            message.setTo(group.getGroupId());
            EMChatManager.getInstance().importMessage(message, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
