/*
 * Receives the actions of the group info header and turns each into a call on GroupInfoFragment or
 * a screen launch. Each launched screen gets an Intent whose "args" extra is a Bundle carrying the
 * group under "groupInfo". The edit, invite and admin screens are started for a result from the
 * activity, while the QR code screen is started from the fragment without one.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupActionCallback implements GroupInfoHeaderView.GroupInfoHeaderListener {
	
	final GroupInfoFragment owner;
	
	GroupActionCallback(GroupInfoFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onGroupNameClick(Group group) {
		// A null group opens nothing.
		if(group != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("groupInfo", group);
			Intent intent = new Intent(owner.activity, GroupNameEditActivity.class);
			intent.putExtra("args", bundle);
			// request code for editing the group info
			owner.getActivity().startActivityForResult(intent, GroupInfoFragment.REQUEST_EDIT_GROUP);
		}
	}

	@Override
	public void onAvatarAreaClick() {
		owner.showMenu(true);
	}

	@Override
	public void onInviteClick() {
		Intent intent = new Intent(owner.activity, CreateGroupSuccessActivity.class); 
		Bundle bundle = new Bundle(); 
	    bundle.putInt("from", 1); 
		bundle.putParcelable("groupInfo", owner.group); 
	    intent.putExtra("args", bundle); 
	    // request code for inviting to the group
	    owner.getActivity().startActivityForResult(intent, GroupInfoFragment.REQUEST_INVITE);
	}

	@Override
	public void onPrivateChanged(int ispublic) {
		// The value is passed on as given.
		owner.updatePublicState(ispublic);
	}

	@Override
	public void onDeleteClick() {
		// The delete action toggles admin mode, the same entry point that GroupInputCallback uses.
		owner.toggleAdminMode();
	}

	@Override
	public void onQrCodeClick() {
		Intent intent = new Intent(owner.activity, GroupQRCodeActivity.class);

		Bundle bundle = new Bundle();
		bundle.putParcelable("groupInfo", owner.group);
		intent.putExtra("args", bundle);

		// Started from the fragment with startActivity, so no result comes back.
		owner.startActivity(intent);
	}

	@Override
	public void onMembersClick() {
		// The members action opens the fragment's auth selector.
		owner.showAuthSelector();
	}

	@Override
	public void onTopicsClick() {
		// The topics action opens SetGroupAdminActivity, started for a result from the activity
		// itself.
		Intent intent = new Intent(owner.activity, SetGroupAdminActivity.class); 
	    Bundle bundle = new Bundle(); 
		bundle.putParcelable("groupInfo", owner.group); 
	    intent.putExtra("args", bundle);
		// request code for setting group admins
		owner.activity.startActivityForResult(intent, 65329);
	}

}
