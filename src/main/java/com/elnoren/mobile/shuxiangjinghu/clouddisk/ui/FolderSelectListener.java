/*
 * Folder picker callback that asks the detail activity to resolve the chosen folder id to a path.
 * It then calls CloudFileDetailActivity.moveToFolder with that path and the same id.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;

class FolderSelectListener implements FolderMoveDialog.OnFolderSelectedListener {
	final CloudFileDetailActivity activity;

	FolderSelectListener(CloudFileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectedFolderId(long id, Resource toFolder) {
		String path = activity.resolveFolderPath(id);
		CloudFileDetailActivity.moveToFolder(activity, path, id);
	}
}
