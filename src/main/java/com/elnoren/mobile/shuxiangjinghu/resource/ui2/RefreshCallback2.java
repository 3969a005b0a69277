package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/**
 * Reloads the host's data once the folder selector reports it has finished.
 */
class RefreshCallback2 implements FolderSelector.FragmentRefreshListener {
	final ResourceFragment host;
	RefreshCallback2(ResourceFragment host) {
		this.host = host;
	}
	@Override
	public void onFinish() {
		host.reloadData();
	}
}
