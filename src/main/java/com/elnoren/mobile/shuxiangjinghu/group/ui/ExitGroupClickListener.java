/*
 * Opens a confirmation dialog for leaving the group, with text chosen by whether groupAuth allows
 * dismissal, and wires its buttons to ExitDialogCancelListener and ExitDialogConfirmListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;

class ExitGroupClickListener implements View.OnClickListener{
	
	final GroupInfoFragment owner;
	
	ExitGroupClickListener(GroupInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(owner.activity);
		// ExitDialogConfirmListener tests the same condition; keep both in step so the message
		// matches the action taken.
		if(owner.groupAuth != null && owner.groupAuth.getDismiss() == 1){
		    dialog.setMessage("真的要解散小组吗(>﹏<)");
		}else{
			dialog.setMessage("真的要退出小组吗(>﹏<)");
		}
		dialog.setNegativeButton("取消", new ExitDialogCancelListener(this, dialog));
		dialog.setPositiveButton("确定", new ExitDialogConfirmListener(this));
		dialog.show();
	}

}
