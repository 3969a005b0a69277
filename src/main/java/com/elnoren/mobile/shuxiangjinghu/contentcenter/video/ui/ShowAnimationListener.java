/*
 * Tracks the forward slide-in. animating holds off other switches while it runs, and when it ends
 * the new page's loading starts through pageLoader.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class ShowAnimationListener extends AnimationListenerAdapter {
	final ContentCenterVideoActivity activity;

	ShowAnimationListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animating = false;
		if(activity.pageLoader != null)
			activity.pageLoader.onStart();
	}
}
