/*
 * Opens the login info screen for the owner fragment's user, reading its id and puid when clicked
 * rather than when built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;

class UserCardClickListener implements View.OnClickListener {
	final AddedGroupFragment owner;

	UserCardClickListener(AddedGroupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LoginInfoLauncher.startLoginInfoWithPuid(owner.getActivity(),
				owner.user.getId(), owner.user.getPuid());
	}
}
