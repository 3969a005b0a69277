/*
 * Click handler that reports its person to onAttentionChanged with add set to false when the
 * owning FriendListAdapter has an action listener; FriendListAdapter binds it to each row's delete
 * button.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class AddAttentionListener implements View.OnClickListener {
	final FriendListAdapter owner;
	final ContactPersonInfo info;

	AddAttentionListener(FriendListAdapter adapter, ContactPersonInfo person) {
		this.owner = adapter;
		this.info = person;
	}

	@Override
	public void onClick(View v) {
		if(null!= owner.actionListener){
			owner.actionListener.onAttentionChanged(info,false);
		}
	}
}
