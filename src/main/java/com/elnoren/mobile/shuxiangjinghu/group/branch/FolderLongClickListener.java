/*
 * Sends a long press on a folder row to the adapter listener with the row's cover view and its
 * folder.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;

class FolderLongClickListener implements View.OnLongClickListener {

    final TopicAdapter adapter;
    final TopicAdapter.FolderViewHolder holder;
    final TopicFolder folder;

    FolderLongClickListener(TopicAdapter adapter, TopicAdapter.FolderViewHolder holder, TopicFolder folder) {
        this.adapter = adapter;
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns the listener's verdict, so the listener decides whether the long press is
        // consumed or falls through to other handling.
        return adapter.listener.onFolderLongClick(holder.cover, folder);
    }

}
