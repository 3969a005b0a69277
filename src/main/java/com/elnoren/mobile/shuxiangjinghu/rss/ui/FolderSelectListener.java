package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

/**
 * Subscribes to the shown channel into the folder the user picked.
 */
class FolderSelectListener implements FolderMoveDialog.OnFolderSelectedListener {

    final RssChannelContentActivity activity;

    FolderSelectListener(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedFolderId(long selectedId, Resource selectedFolder) {
        activity.addSubscription(selectedId);
    }
}
