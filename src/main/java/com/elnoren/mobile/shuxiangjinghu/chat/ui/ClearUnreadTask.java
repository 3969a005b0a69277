package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;

/** Marks every conversation of a folder read, then refreshes the list. */
class ClearUnreadTask extends AsyncTask<Void, Void, Void> {

    final ConversationListFragment fragment;
    final ConversationFolderManager.FolderCache folder;

    ClearUnreadTask(ConversationListFragment fragment, ConversationFolderManager.FolderCache folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ConversationInfo info : folder.conversionInfoList) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(info.getId());
            if (conversation != null) {
                conversation.resetUnreadMsgCount();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (fragment.isAdded()) {
            fragment.refreshList();
        }
    }
}
