/*
 * Click handler bound to the avatar in SOURCE_TYPE_1 and SOURCE_TYPE_3 rows that forwards its
 * person to onPersonChecked when the adapter's action listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class CheckPersonListener implements View.OnClickListener {
	final FriendListAdapter owner;
	final ContactPersonInfo info;

	CheckPersonListener(FriendListAdapter adapter, ContactPersonInfo person) {
		this.owner = adapter;
		this.info = person;
	}

	@Override
	public void onClick(View v) {
		if(null!= owner.actionListener){
			owner.actionListener.onPersonChecked(info);
		}
	}
}
