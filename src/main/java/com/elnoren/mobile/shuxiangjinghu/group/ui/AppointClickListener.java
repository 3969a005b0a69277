package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

// 设为管理员
class AppointClickListener implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
    final GroupMember member;
    
    AppointClickListener(GroupMemberAdapter2 adapter, GroupMember member) {
		this.adapter = adapter;
		this.member = member;
	}
	
	/**
	 * Passes the member bound to this row to the adapter's operation listener to be appointed
	 * admin.
	 */
	@Override
	public void onClick(View v) {
		adapter.listener.onAppoint(member);		
	}
}
