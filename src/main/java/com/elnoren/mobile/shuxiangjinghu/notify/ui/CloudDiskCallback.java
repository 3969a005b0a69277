/*
 * Routes the cloud disk menu's two actions to the notice screen: opening the cloud disk starts
 * local file selection, and opening forwarded cloud starts cloud file selection.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

	class CloudDiskCallback implements CloudDiskMenu.CloudDiskActionListener {
		final CreateNoticeActivity activity;
		CloudDiskCallback(CreateNoticeActivity activity){
		this.activity=activity;
		}
		@Override
		public void onOpenCloudDisk() {
			activity.selectLocalFile();
		}

		@Override
		public void onOpenForwardCloud() {
			activity.selectCloudFile();
		}
	 }
