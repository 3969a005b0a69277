package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

// 解除管理
class DismissAppointClickListener implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
    final GroupMember member;
    
	DismissAppointClickListener(GroupMemberAdapter2 adapter, GroupMember member) {
		this.adapter = adapter;
		this.member = member;
	}

	/**
	 * Asks the adapter's operation listener to revoke admin status of this row's member; ignored
	 * without a listener.
	 */
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onDismissAppoint(member);
		}
	}
}
