/*
 * Forwards the two cloud-disk menu actions to the editor fragment: one opens the cloud disk, and
 * the forward-cloud action opens the web viewer.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

class CloudDiskCallback implements CloudDiskMenu.CloudDiskActionListener {
	private HtmlEditorFragment owner;

	CloudDiskCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onOpenCloudDisk() {
		owner.openCloudDisk();

	}

	@Override
	public void onOpenForwardCloud() {
		owner.openWebViewer();

	}
}
