/*
 * Positive-button handler for DelayedBackRunnable's dialog. It reaches the fragment through two
 * parent links and calls goBack, whatever dialog or button is passed in.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.content.DialogInterface;

class DiscardDialogListener implements android.content.DialogInterface.OnClickListener {
	private DelayedBackRunnable parent;

	DiscardDialogListener (DelayedBackRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.owner.goBack();
	}
}
