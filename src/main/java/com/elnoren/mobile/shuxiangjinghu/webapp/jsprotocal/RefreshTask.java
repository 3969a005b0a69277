/*
 * Runnable posted through UpdateResourceProtocol's handler by ResourceUpdateTask; when run, it
 * asks the shared ResourceRefresher to refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceRefresher;

class RefreshTask implements Runnable {

	RefreshTask(ResourceUpdateTask task) {
		this.task = task;
	}

	private final ResourceUpdateTask task;

	@Override
	public void run() {
		ResourceRefresher.getInstance().refresh();
	}
}
