/*
 * Animation listener for the file manager's panel that hides the panel as soon as the animation
 * starts rather than when it ends; repeat and end events do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final FileManagerActivity activity;

	HideAnimationListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.panelView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
