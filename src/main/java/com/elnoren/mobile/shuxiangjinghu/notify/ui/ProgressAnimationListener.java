/*
 * Keeps the activity's chooseMenuAnimating flag true while the choose menu animates. When the
 * animation ends, it posts a DismissProgressRunnable on menuBtns to close the menu.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.shuxiangjinghu.widget.AnimationListenerAdapter;

class ProgressAnimationListener extends AnimationListenerAdapter {
	final CreateHomeWorkActivity activity;

	ProgressAnimationListener(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animation animation) {
		activity.chooseMenuAnimating = true;
	}

	public void onAnimationEnd(Animation animation) {
		// The dismiss is queued on the view, so it runs after this callback returns and after the
		// flag below is cleared.
		activity.menuBtns.post(new DismissProgressRunnable(this));
		activity.chooseMenuAnimating = false;
	}
}
