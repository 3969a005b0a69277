/*
 * Click handler for a member row's swipe-panel button that passes the bound member to the adapter
 * listener's onMemberAction, or does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class MemberClickListener2 implements View.OnClickListener {
	
	final GroupMemberAdapter adapter;
	final ContactPersonInfo member;

	MemberClickListener2(GroupMemberAdapter adapter, ContactPersonInfo member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onMemberAction(member);
		}
	}
}
