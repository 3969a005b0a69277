/*
 * Handles a tap on the add-member link in a member-list section header by calling the adapter's
 * onAddMember, but only when an operation listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

// 添加成员
class AddMemberClickListener2 implements View.OnClickListener {
	final GroupMemberAdapter2 adapter;
	
	AddMemberClickListener2(GroupMemberAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onAddMember();
		}
	}	
}
