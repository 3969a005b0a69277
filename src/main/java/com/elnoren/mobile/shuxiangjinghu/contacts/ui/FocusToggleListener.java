/*
 * Click handler that reads the person's relation state at click time and reports onFocusChanged
 * with add true for state 0 and false for any other state, if an action listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class FocusToggleListener implements View.OnClickListener {
	final FriendListAdapter owner;
	final ContactPersonInfo info;

	FocusToggleListener(FriendListAdapter adapter, ContactPersonInfo person) {
		this.owner = adapter;
		this.info = person;
	}

	@Override
	public void onClick(View v) {
		if(null!= owner.actionListener){
			int state = owner.relationHelper.getRelationState(info.getUid());
			boolean add = state == 0;
			owner.actionListener.onFocusChanged(info, add);
		}
	}
}
