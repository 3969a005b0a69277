/*
 * Animation listener that makes the file manager's panel visible when the animation starts, so the
 * panel shows for the whole run; repeat and end events do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final FileManagerActivity activity;

	ShowAnimationListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.panelView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
