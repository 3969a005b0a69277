/*
 * Click handler on a row's attention-delete button that reports its person to onFocusChanged with
 * add false, whatever the relation state, when an action listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class UnfocusListener implements View.OnClickListener {
	final FriendListAdapter owner;
	final ContactPersonInfo info;

	UnfocusListener(FriendListAdapter adapter, ContactPersonInfo person) {
		this.owner = adapter;
		this.info = person;
	}

	@Override
	public void onClick(View v) {
		if(null!= owner.actionListener){
			owner.actionListener.onFocusChanged(info,false);
		}
	}
}
