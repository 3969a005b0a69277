/*
 * Handles the join button on the group info page: when the group's isCheck is 1 it opens an
 * ApplyDialog and sends the outcome to ApplyJoinCallback2, otherwise it calls the fragment's
 * joinGroup directly.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ApplyJoinClickListener implements View.OnClickListener{
	
	final GroupInfoFragment owner;
	
	ApplyJoinClickListener(GroupInfoFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Any value other than 1, including 0, takes the direct join path.
		if(owner.group.getIsCheck() ==1){
			ApplyDialog applyDialog = new ApplyDialog(owner.activity, owner.group, owner.loaderManager, 2);
			applyDialog.show(owner.containerView, new ApplyJoinCallback2(this));
		}else{
			owner.joinGroup();
		}
	}

}
