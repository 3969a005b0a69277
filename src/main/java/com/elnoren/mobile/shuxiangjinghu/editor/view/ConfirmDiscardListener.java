/*
 * Positive-button handler for BackPressRunnable's discard dialog. It ignores the dialog and the
 * button, and calls goBack on the fragment reached through its parent runnable.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.content.DialogInterface;

class ConfirmDiscardListener implements android.content.DialogInterface.OnClickListener {
	private BackPressRunnable parent;

	ConfirmDiscardListener(BackPressRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.goBack();
	}
}
