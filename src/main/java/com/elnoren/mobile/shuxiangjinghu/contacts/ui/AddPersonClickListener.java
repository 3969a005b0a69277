/*
 * Passes a tap to the adapter's action listener as onAddFriendClicked for the person given at
 * construction. The instanceof test means a listener of any other type, or none, gets no callback.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class AddPersonClickListener implements View.OnClickListener {
	final ContactPersonInfo person;
	final FriendListAdapter2 adapter;

	AddPersonClickListener(FriendListAdapter2 adapter, ContactPersonInfo person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(View view) {
		if (adapter.actionListener != null && adapter.actionListener != null
				&& (adapter.actionListener instanceof FriendListAdapter2.FriendActionListener)) {
			((FriendListAdapter2.FriendActionListener) adapter.actionListener).onAddFriendClicked(person);
		}
	}
}
