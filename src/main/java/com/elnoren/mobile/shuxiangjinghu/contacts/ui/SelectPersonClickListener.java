/*
 * Forwards a tap to FriendListAdapter2's action listener as onPersonAction with isAdd true for the
 * person given at construction. Nothing happens while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class SelectPersonClickListener implements View.OnClickListener {
	final ContactPersonInfo person;
	final FriendListAdapter2 adapter;

	SelectPersonClickListener(FriendListAdapter2 adapter, ContactPersonInfo person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(View view) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onPersonAction(person, true);
		}
	}
}
