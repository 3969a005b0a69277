/*
 * Click handler that forwards its person to onPersonDelete when the owning FriendListAdapter has
 * an action listener; FriendListAdapter attaches it to each row's move button.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class DeletePersonListener implements View.OnClickListener {
	final FriendListAdapter owner;
	final ContactPersonInfo info;

	DeletePersonListener(FriendListAdapter adapter, ContactPersonInfo person) {
		this.owner = adapter;
		this.info = person;
	}

	@Override
	public void onClick(View v) {
		if(null!= owner.actionListener){
			owner.actionListener.onPersonDelete(info);
		}
	}
}
