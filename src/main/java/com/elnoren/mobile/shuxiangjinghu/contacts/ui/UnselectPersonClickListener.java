/*
 * Counterpart of SelectPersonClickListener for FriendListAdapter2: a tap calls the action
 * listener's onPersonAction with isAdd false for the bound person, or does nothing when no
 * listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class UnselectPersonClickListener implements View.OnClickListener {
	final ContactPersonInfo person;
	final FriendListAdapter2 adapter;

	UnselectPersonClickListener(FriendListAdapter2 adapter, ContactPersonInfo person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(View view) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onPersonAction(person, false);
		}
	}
}
