/*
 * Dialog button listener that clears the notice screen's confirmation flag and then runs a given
 * action.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
		final CreateNoticeActivity activity;
final Runnable action;
		RunnableClickListener(CreateNoticeActivity activity,Runnable action) {
			this.activity=activity;
			this.action=action;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The flag is cleared before the action runs, so code inside the action already sees
			// no confirmation pending.
			activity.needConfirm = false;
			action.run();
		}
	 }
