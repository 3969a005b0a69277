/*
 * Tracks a forward slide-in. The busy flag is set while it runs; when it ends, the flag is cleared
 * and any paging listener is started, so the channel load begins once the sublist is fully shown.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class ShowAnimationListener2 extends AnimationListenerAdapter {
	final VideoCenterFragment owner;

	ShowAnimationListener2(VideoCenterFragment videoCenterFragment) {
		owner = videoCenterFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		owner.animating = false;
		if (owner.pagingListener != null) {
			owner.pagingListener.onStart();
		}
	}
}
