/*
 * Positive-button handler for the confirmation built by GroupSettingsCallback: through owner.owner
 * it dismisses the group when groupAuth allows it and quits it otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class DisbandDialogConfirmListener implements DialogInterface.OnClickListener{
	
	final GroupSettingsCallback owner;
	
	DisbandDialogConfirmListener(GroupSettingsCallback owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null groupAuth or a dismiss value other than 1 leads to quitGroup, matching the
		// message chosen when the dialog was built.
		if(owner.owner.groupAuth != null && owner.owner.groupAuth.getDismiss() == 1){
		    owner.owner.dismissGroup();
		}else{
			owner.owner.quitGroup();
		}
	}
	
}
