/*
 * Turns a swipe-back gesture into a backward slide in the owning fragment when a sublist sits
 * above the root view, then returns the base detector's own result.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.content.Context;

import com.fanzhou.util.BaseGestureDetector;

class BackGestureDetector extends BaseGestureDetector {
	final VideoCenterFragment owner;

	BackGestureDetector(VideoCenterFragment videoCenterFragment, Context context) {
		super(context);
		owner = videoCenterFragment;
	}

	@Override
	public boolean onSwipeBack() {
		if (owner.viewStack.size() > 1) {
			owner.animateTransition(false);
		}
		boolean gesture = super.onSwipeBack();
		return gesture;
	}
}
