/*
 * Handles a tap on a member row's delete button by passing that row's member to the adapter's
 * onDeleteMember, and does nothing while no operation listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

// 删除成员
class DeleteMemberClickListener implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
    final GroupMember member;
    
    DeleteMemberClickListener(GroupMemberAdapter2 adapter, GroupMember member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onDeleteMember(member);
		}			
	}
}
