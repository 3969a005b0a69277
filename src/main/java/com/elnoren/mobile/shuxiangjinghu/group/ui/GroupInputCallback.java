/*
 * Passes member list adapter events to GroupInfoFragment: toggling admin mode and deleting a
 * member.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class GroupInputCallback implements GroupMemberAdapter.InputDialogListener{
	
	final GroupInfoFragment owner;
	
	GroupInputCallback(GroupInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onToggleAdminMode() {
		owner.toggleAdminMode();
	}

	@Override
	public void onDeleteMember(String uid, int groupid, int role) {
		// role is dropped; only uid and groupid reach deleteMember.
		owner.deleteMember(uid, groupid);
	}

}
