/*
 * Dialog button handler that dismisses the ConfirmDialog captured at construction rather than the
 * DialogInterface passed to onClick, and does nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final GroupListFragment fragment;
	final ConfirmDialog dialog;

	DismissDialogListener(GroupListFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
