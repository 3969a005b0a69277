/*
 * Handles a tap on a member row's appoint-as-admin button. Exactly one of the two adapter fields
 * is filled, chosen by the constructor used. With the swipe-row adapter the row's member goes to
 * that adapter's onAppointManager. Otherwise it goes to the list adapter's operation listener
 * through onAppoint.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

// 设为管理员
class AppointClickListener implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
    /** The swipe-row member adapter, which reports to its member listener. */
    final GroupMemberAdapter3 adapter3;
    final GroupMember member;
    
    AppointClickListener(GroupMemberAdapter3 adapter, GroupMember member) {
		this.adapter = null;
		this.adapter3 = adapter;
		this.member = member;
	}

    AppointClickListener(GroupMemberAdapter2 adapter, GroupMember member) {
		this.adapter3 = null;
		this.adapter = adapter;
		this.member = member;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter3 != null) {
			adapter3.memberActionListener.onAppointManager(member);
			return;
		}
		adapter.listener.onAppoint(member);		
	}
}
