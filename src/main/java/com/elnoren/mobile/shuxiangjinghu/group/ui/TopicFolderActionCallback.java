/*
 * Routes folder list events to the topic list fragment: a click opens the folder, delete asks for
 * confirmation first, and update opens the folder editor for that folder.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;

class TopicFolderActionCallback implements TopicFolderListView.TopicFolderListener {
    final TopicListFragment2 fragment;

    TopicFolderActionCallback(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderClick(TopicFolder folder, TopicFolderListItem item) {
        fragment.openFolder(folder);
    }

    @Override
    public void onFolderDelete(final TopicFolder folder, TopicFolderListItem item) {
        // Both delete and update close the list item before acting on the folder.
        item.close(true);
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.setTitle(R.string.prompt);
        dialog.setMessage("是否删除该文件夹？");
        // Only the positive button leads to deleteFolder, through FolderDeleteConfirmListener.
        dialog.setPositiveButton("确定", new FolderDeleteConfirmListener(this, folder));
        dialog.setNegativeButton("取消", null);
        dialog.show();
        // The shown dialog is also registered with the shared PopupManager instance.
        PopupManager.getInstance().add(dialog);
    }

    @Override
    public void onFolderUpdate(TopicFolder folder, TopicFolderListItem item) {
        item.close(true);
        fragment.showFolderEditor(false, folder);
    }
}
