/*
 * Marks the compose fragment as animating while its slide-out plays, and when the animation ends
 * finishes the host activity and clears the flag.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class HideAnimationListener extends AnimationListenerAdapter
{
	final CreateTopicFragment owner;

	HideAnimationListener(CreateTopicFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		owner.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		owner.activity.finish();
		owner.isAnimating = false;
	}

}
