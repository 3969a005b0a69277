package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;

/**
 * Feeds folder list events to FolderMoveDialog; every method only delegates to host.
 */
class FolderMoveListener implements FolderListAdapter.FolderActionListener {

    final FolderMoveDialog host;

    FolderMoveListener(FolderMoveDialog host) {
        this.host = host;
    }

    @Override
    public void onItemClicked(int position, Object item) {
        // Rapid repeated taps are ignored, so a folder is not selected twice.
        if (!ClickUtils.isFastClick()) {
            host.onItemSelected(position);
            // In folder mode a single selection is final and closes the dialog.
            if( host.asFolders ) {
                host.dismiss();
            }
        }
    }

    @Override
    public boolean hasSubFolder(Resource res) {
        return host.isAlreadyInTarget(res);
    }

    @Override
    public long getCurrentFolderId() {
        return host.currentFolderId;
    }

    @Override
    public void onNextClicked(Resource rootFolder) {
        // Same fast-click guard, so one tap enters the folder only once.
        if (!ClickUtils.isFastClick()) {
            FolderInfo info = ResourceUtils.toFolderInfo(rootFolder);
            host.enterFolder(info);
        }
    }

    @Override
    public boolean isItemDisabled(Resource item) {
        // Folders the host refuses as a move target are shown disabled.
        return !host.canMoveInto(item);
    }
}
