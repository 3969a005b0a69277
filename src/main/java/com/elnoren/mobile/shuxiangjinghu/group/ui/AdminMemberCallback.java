/*
 * Handles the admin list's add and remove actions for SetGroupAdminFragment: add opens
 * GroupMemberActivity to pick a member, and remove revokes the admin role of the row's member.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

class AdminMemberCallback implements GroupMemberAdapter.AdminActionCallback {
	final SetGroupAdminFragment fragment;

	AdminMemberCallback(SetGroupAdminFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddMemberClick() {
		Intent i = new Intent(fragment.activity, GroupMemberActivity.class);
		Bundle b = new Bundle();
		b.putParcelable("groupInfo", fragment.group);
		i.putExtra("args", b);
		fragment.activity.startActivityForResult(i, SetGroupAdminFragment.REQUEST_ADD_MEMBER);
	}

	@Override
	public void onMemberRemoveClick(int position) {
		// Stored first because the admin result callback removes this exact instance from members.
		fragment.selectedMember = fragment.members.get(position);
		// 0 removes the admin role
		fragment.updateAdmin(fragment.selectedMember.getUid(), 0);
	}
}
