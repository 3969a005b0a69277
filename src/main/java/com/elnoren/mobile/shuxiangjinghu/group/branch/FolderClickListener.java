/*
 * Reports a tap on a folder row to the adapter listener, passing the TopicFolder that was bound to
 * the row.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;

class FolderClickListener implements View.OnClickListener {

    final TopicAdapter adapter;
    final TopicFolder folder;

    FolderClickListener(TopicAdapter adapter, TopicFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        // The folder captured at bind time is sent, not one looked up from the view.
        adapter.listener.onFolderClick(folder);
    }

}
