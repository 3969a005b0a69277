/*
 * Drives the slide-out of a page on back. animating is raised when the animation starts so no
 * other switch begins, and the page is popped through removePage when it ends.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class RemoveViewListener extends AnimationListenerAdapter {
	final View view;
	final ContentCenterVideoActivity activity;
	
	RemoveViewListener(ContentCenterVideoActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.removePage(view);
	}
}
