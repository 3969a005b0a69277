package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;

class FollowClickListener implements View.OnClickListener {
	final PraiseUserAdapter2 adapter;
	final boolean isFriend;
	final PraiseUser user;

	FollowClickListener(PraiseUserAdapter2 adapter, boolean isFriend, PraiseUser user) {
		this.adapter = adapter;
		this.isFriend = isFriend;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.listener != null) {
			// A true isFriend means the row showed a friend, so the click removes them. Otherwise the
			// click adds them.
			if (this.isFriend) {
				this.adapter.listener.onRemoveFriend(this.user);
			} else {
				this.adapter.listener.onAddFriend(this.user);
			}
		}
	}
}
