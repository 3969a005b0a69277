/*
 * Handles the end of a resource collect started by CollectTask. It always asks the shared data
 * fragment to refresh. Then, on success and only while the detail activity is not finishing, it
 * shows a toast and switches the activity's describe view to the grey described label with no
 * click action.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.Context;
import android.graphics.Color;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

class CollectResultCallback implements FolderRefreshManager.ResourceCollectCallback {
	final CollectTask task;

	CollectResultCallback(CollectTask task) {
		this.task = task;
	}

	@Override
	public void onCollectStart() {
	}

	@Override
	public void onCollectFinished(Context context, boolean isSuccess, String errorMsg) {
		// This runs before the success check, so the refresh happens on failure too.
		MyAndFriendsSubDataFragment.notifyResourceRefresh(context);
		if (isSuccess && !ErrorUtils.isActivityFinishing(task.activity)) {
			ToastUtils.showToast(task.activity, "收藏成功");
			task.activity.describeView.setText(task.activity.getString(R.string.cloud_described));
			task.activity.describeView.setTextColor(Color.parseColor("#aaaaaa"));
			// With the listener cleared, tapping the label no longer triggers anything.
			task.activity.describeView.setOnClickListener(null);
		}
	}
}
