/*
 * Reports a tap on an already-related person's button as onPersonAction(person, false).
 * ContactPersonAdapter2 installs it for any nonzero relation, and it does nothing while no
 * listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class UnselectFriendClickListener implements View.OnClickListener {
	final ContactPersonInfo person;
	final ContactPersonAdapter2 adapter;

	UnselectFriendClickListener(ContactPersonAdapter2 adapter, ContactPersonInfo person) {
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
