/*
 * Forwards a click to the adapter listener's onFolderClick with the ConversationFolder captured at
 * bind time rather than a ConversationInfo; the click is dropped while the adapter has no
 * listener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;

class FolderClickListener implements View.OnClickListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationFolder folder;

    FolderClickListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationFolder folder) {
        this.viewHolder = viewHolder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.onFolderClick(folder);
        }
    }
}
