/*
 * Sets the fragment's isAnimating flag for the length of a popup animation and, once it ends,
 * queues the dismissal of the menu popup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class PopupAnimationListener extends AnimationListenerAdapter{
	
	final GroupInfoFragment owner;
	
	PopupAnimationListener(GroupInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		owner.isAnimating = true;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting to menuButtonsView runs the dismiss on a later turn of the message queue, not
		// inside the animation callback; isAnimating is cleared at once, before that runs.
		owner.menuButtonsView.post(new DismissPopupRunnable(this));
		owner.isAnimating = false;
	}

}
