package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

// 解除管理
class DismissAppointClickListener implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
    /** The swipe-row member adapter, which reports to its member listener. */
    final GroupMemberAdapter3 adapter3;
    final GroupMember member;
    
	DismissAppointClickListener(GroupMemberAdapter3 adapter, GroupMember member) {
		this.adapter = null;
		this.adapter3 = adapter;
		this.member = member;
	}

	DismissAppointClickListener(GroupMemberAdapter2 adapter, GroupMember member) {
		this.adapter3 = null;
		this.adapter = adapter;
		this.member = member;
	}

	/**
	 * Asks the adapter's listener to revoke admin status of this row's member: the swipe-row
	 * adapter's member listener, or else the operation listener, which is ignored when unset.
	 */
	@Override
	public void onClick(View v) {
		if (adapter3 != null) {
			adapter3.memberActionListener.onDismissManager(member);
			return;
		}
		if(adapter.listener != null){
			adapter.listener.onDismissAppoint(member);
		}
	}
}
