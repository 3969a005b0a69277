/*
 * Forwards a click on a folder row's next button to the adapter's listener with the folder
 * captured when the row was bound.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;

class FolderNextClickListener implements View.OnClickListener {
    final ConversationFolderAdapter adapter;
    final ConversationFolder folder;

    FolderNextClickListener(ConversationFolderAdapter conversationFolderAdapter, ConversationFolder conversationFolder) {
        adapter = conversationFolderAdapter;
        folder = conversationFolder;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives the click;
        // with none set the click does nothing.
        if (adapter.listener != null) {
            adapter.listener.onFolderSelected(folder);
        }
    }
}
