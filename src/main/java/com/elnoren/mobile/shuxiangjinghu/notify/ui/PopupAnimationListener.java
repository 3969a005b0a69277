/*
 * Keeps the activity's attachmentMenuAnimating flag true while the attachment menu animates. When
 * the animation ends, it posts a DismissPopupRunnable to close the menu.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class PopupAnimationListener extends AnimationListenerAdapter {
	final CreateHomeWorkActivity activity;

	PopupAnimationListener(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
		activity.attachmentMenuAnimating = true;
	}

	public void onAnimationEnd(Animation animation) {
		// post queues the dismiss on the content view's message queue, so it runs after this
		// callback returns and after the flag below is cleared.
		activity.attachmentMenuContent.post(new DismissPopupRunnable(this));
		activity.attachmentMenuAnimating = false;
	}
}
