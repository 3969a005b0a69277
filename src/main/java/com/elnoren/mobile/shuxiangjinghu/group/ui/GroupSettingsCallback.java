/*
 * Forwards the settings view's load-more and member-management actions to GroupInfoFragment and,
 * on exit, builds a confirmation dialog whose buttons are DisbandDialogCancelListener and
 * DisbandDialogConfirmListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.core.widget.ConfirmDialog;

class GroupSettingsCallback implements GroupSettingsView.GroupDialogCallback {
	
	final GroupInfoFragment owner;
	
	GroupSettingsCallback(GroupInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onLoadMore() {
		owner.loadMoreMembers();
	}

	@Override
	public void onExitClick() {
		ConfirmDialog dialog = new ConfirmDialog(owner.activity);
		// The message follows groupAuth's dismiss flag; DisbandDialogConfirmListener uses the same
		// test to choose between dismissGroup and quitGroup.
		if(owner.groupAuth != null && owner.groupAuth.getDismiss() == 1){
			dialog.setMessage("真的要解散小组吗(>﹏<)");
		}else{
			dialog.setMessage("真的要退出小组吗(>﹏<)");
		}
		dialog.setNegativeButton("取消", new DisbandDialogCancelListener(this, dialog));
		dialog.setPositiveButton("确定", new DisbandDialogConfirmListener(this));
		dialog.show();
	}

	@Override
	public void onMemberManageClick() {
		owner.openMemberManage();
	}
	
}
