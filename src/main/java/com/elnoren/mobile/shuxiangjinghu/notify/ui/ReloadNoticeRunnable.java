/*
 * Runnable that calls reload on CreateNoticeActivity, so a reload can be posted to run later.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class ReloadNoticeRunnable implements Runnable {
	final CreateNoticeActivity activity;

	ReloadNoticeRunnable(CreateNoticeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.reload();
	}
}
