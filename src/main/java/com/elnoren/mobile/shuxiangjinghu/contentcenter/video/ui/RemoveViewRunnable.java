/*
 * Detaches a popped sublist view from the gesture layout; popView posts this so the removal runs
 * after the animation callback returns.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

class RemoveViewRunnable implements Runnable {
	final VideoCenterFragment owner;
	final View view;

	RemoveViewRunnable(VideoCenterFragment videoCenterFragment, View view) {
		owner = videoCenterFragment;
		this.view = view;
	}

	@Override
	public void run() {
		owner.gestureLayout.removeView(view);
	}
}
