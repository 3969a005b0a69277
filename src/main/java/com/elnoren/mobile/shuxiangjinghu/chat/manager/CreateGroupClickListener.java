/*
 * Handles the OK button of the group-name dialog. It reads the text typed into that ConfirmDialog
 * and asks GroupChatLauncher to create a group with it, passing true for finalOpen and joinApply.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class CreateGroupClickListener implements DialogInterface.OnClickListener {
	final GroupChatLauncher owner;
	final ConfirmDialog dialog;

	CreateGroupClickListener(GroupChatLauncher owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The text comes from the stored ConfirmDialog, not from the DialogInterface argument.
		String groupName = this.dialog.getInputText();
		this.owner.createGroup(groupName, true, true);
	}
}
