/*
 * Back button handler for the group info page that hands over to the host activity's
 * onBackPressed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
	final GroupInfoFragment owner;
	
	BackClickListener2(GroupInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.onBackPressed();
	}

}
