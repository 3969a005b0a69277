/*
 * Task callback that, once its background work finishes, asks FolderRefreshManager to collect the
 * resource into the given folder. It hands the outcome to CollectResultCallback, and does nothing
 * if the activity is already finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

class CollectTask extends TaskCallback2 {
	final CloudFileDetailActivity activity;
	final Context context;
	final Resource resource;
	final Long folderId;

	CollectTask(CloudFileDetailActivity activity, Context context, Resource resource, Long folderId) {
		this.activity = activity;
		this.context = context;
		this.resource = resource;
		this.folderId = folderId;
	}

	@Override
	public void onPostExecute(Object result) {
		if (!ErrorUtils.isActivityFinishing(activity)) {
			// Unboxing requires folderId to be non-null. The task's own result value is not used
			// here.
			FolderRefreshManager.getInstance().collectResource(context, resource, folderId.longValue(),
					new CollectResultCallback(this), "收藏成功", "收藏失败");
		}
	}
}
