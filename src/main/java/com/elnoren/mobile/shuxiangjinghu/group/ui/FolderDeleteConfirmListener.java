/*
 * Confirm-button handler for the folder delete dialog: on click it has the fragment, reached
 * through the folder action callback, delete the folder captured at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TopicFolderActionCallback callback;
    final TopicFolder folder;

    FolderDeleteConfirmListener(TopicFolderActionCallback callback, TopicFolder folder) {
        this.callback = callback;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.fragment.deleteFolder(folder);
    }
}
