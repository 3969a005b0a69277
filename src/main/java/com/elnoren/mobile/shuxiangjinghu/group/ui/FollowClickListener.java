package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;

class FollowClickListener implements View.OnClickListener {
	final PraiseUserAdapter2 adapter;
	final boolean mflag;
	final PraiseUser user;

	FollowClickListener(PraiseUserAdapter2 praiseUserAdapter2, boolean z, PraiseUser praiseUser) {
		this.adapter = praiseUserAdapter2;
		this.mflag = z;
		this.user = praiseUser;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.listener != null) {
			// A true mflag means the row showed a friend, so the click removes them. Otherwise the
			// click adds them.
			if (this.mflag) {
				this.adapter.listener.onRemoveFriend(this.user);
			} else {
				this.adapter.listener.onAddFriend(this.user);
			}
		}
	}
}
