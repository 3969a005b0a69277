/*
 * Confirm-button handler for the folder delete dialog. It passes the folder bound when the dialog
 * was built to TopicListFragment.deleteFolder and ignores which button index was reported.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TopicListFragment fragment;
    final TopicFolder folder;

    FolderDeleteConfirmListener(TopicListFragment fragment, TopicFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteFolder(folder);
    }
}
