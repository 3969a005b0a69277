package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;

/**
 * Marks the system message folder read: each message kind in it is read by its id (its unread
 * count goes), then the list is refreshed.
 */
class ConversationIdsTask extends AsyncTask<Void, Void, Void> {

    final ConversationListFragment fragment;
    final ConversationFolderManager.FolderCache folder;

    ConversationIdsTask(ConversationListFragment fragment, ConversationFolderManager.FolderCache folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (ConversationInfo info : folder.conversionInfoList) {
            fragment.conversationManager.onMessageRead(info.getId(), false);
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
