/*
 * Click handler for a member row's add-friend button: it calls the adapter listener's onMemberAlt
 * when position is 0 and onMemberClick otherwise, and does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class MemberActionClickListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;
	final int position;
	final ContactPersonInfo member;

	MemberActionClickListener(GroupMemberAdapter adapter, int position, ContactPersonInfo member) {
		this.adapter = adapter;
		this.position = position;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			if (position != 0) {
				adapter.listener.onMemberClick(member);
			} else {
				adapter.listener.onMemberAlt(member);
			}
		}
	}

}
