/*
 * When the folder selector reports that its refresh has finished, this calls the edit fragment's
 * reloadIfChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class RefreshCallback2 implements FolderSelector.FragmentRefreshListener {
	final ResourceEditFragment host;
	RefreshCallback2(ResourceEditFragment host) {
		this.host = host;
	}
	@Override
	public void onFinish() {
		host.reloadIfChanged();
	}
}
