/*
 * Callback from FolderRefreshManager that mirrors a description change onto the detail activity's
 * describe view. It toggles between a grey described label with no click action and a blue
 * describe label.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.graphics.Color;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;

class DescribeViewUpdater implements FolderRefreshManager.DescribeCallback {
	final CloudFileDetailActivity activity;

	DescribeViewUpdater(CloudFileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDescribeChanged(String qid, String description, boolean described) {
		if (described) {
			activity.describeView.setText(activity.getString(R.string.cloud_described));
			activity.describeView.setTextColor(Color.parseColor("#aaaaaa"));
			activity.describeView.setOnClickListener(null);
		} else {
			activity.describeView.setText(activity.getString(R.string.cloud_describe));
			activity.describeView.setTextColor(Color.parseColor("#0099ff"));
			// The activity itself is the click listener and handles the tap.
			activity.describeView.setOnClickListener(activity);
		}
	}
}
