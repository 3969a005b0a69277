/*
 * Animation listener that makes the view passed to it visible when the animation starts; repeat
 * and end events do nothing. It works like ShowAnimationListener but for any view rather than the
 * activity's panel.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {
	final FileManagerActivity activity;
	final View view;

	ShowViewAnimationListener(FileManagerActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
