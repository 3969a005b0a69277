/*
 * Reports the bound person as checked through onFriendChecked(person, true), but only when
 * FriendListAdapter2's listener implements its FriendActionListener. Any other listener type, or
 * none, leaves the tap without effect.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class SelectedPersonClickListener implements View.OnClickListener {
	final ContactPersonInfo person;
	final FriendListAdapter2 adapter;

	SelectedPersonClickListener(FriendListAdapter2 adapter, ContactPersonInfo person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(View view) {
		if (adapter.actionListener != null && (adapter.actionListener instanceof FriendListAdapter2.FriendActionListener)) {
			((FriendListAdapter2.FriendActionListener) adapter.actionListener).onFriendChecked(person, true);
		}
	}
}
