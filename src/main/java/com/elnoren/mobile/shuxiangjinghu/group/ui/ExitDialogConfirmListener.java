/*
 * Positive-button handler for ExitGroupClickListener's dialog: through owner.owner it dismisses
 * the group when groupAuth's dismiss is 1 and quits it otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener{
	
	final ExitGroupClickListener owner;
	
	ExitDialogConfirmListener(ExitGroupClickListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// groupAuth is read again at click time, so the action follows the current auth rather
		// than the one used for the message.
		if(owner.owner.groupAuth != null && owner.owner.groupAuth.getDismiss() == 1){
		    owner.owner.dismissGroup();
		}else{
			owner.owner.quitGroup();
		}
	}
	
}
