/*
 * Tracks a backward slide-out. It marks the fragment busy when the slide starts, and when it ends
 * it pops the sliding view, which also clears the busy flag.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class CollapseAnimationListener extends AnimationListenerAdapter {
	final VideoCenterFragment owner;
	final View view;

	CollapseAnimationListener(VideoCenterFragment videoCenterFragment, View view) {
		owner = videoCenterFragment;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.popView(view);
	}
}
