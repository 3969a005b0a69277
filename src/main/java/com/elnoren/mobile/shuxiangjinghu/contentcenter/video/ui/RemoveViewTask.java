/*
 * Detaches a popped page view from gestureLayout; removePage posts it to run after the animation
 * callback returns.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

class RemoveViewTask implements Runnable {
	final View view;
	final ContentCenterVideoActivity activity;

	RemoveViewTask(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public void run() {
		activity.gestureLayout.removeView(view);
	}
}
