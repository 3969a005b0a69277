/*
 * Click handler on a department row's left area that passes the row view itself, not its
 * department, to onDeptItemClicked when the adapter has an action listener.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;

class DeptItemClickListener implements View.OnClickListener {
	final ContactListAdapter owner;
	final DeptItemView view;

	DeptItemClickListener(ContactListAdapter adapter, DeptItemView v) {
		this.owner = adapter;
		this.view = v;
	}

	@Override
	public void onClick(View v) {
		if(null!= owner.actionListener){
			owner.actionListener.onDeptItemClicked(view);
		}
	}
}
