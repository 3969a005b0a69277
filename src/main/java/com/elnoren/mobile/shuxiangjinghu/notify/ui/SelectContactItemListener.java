/*
 * Forwards a tap in the chat OperationAdapter list to CreateNoticeActivity as the type of the
 * tapped operation, leaving all handling to onOperationSelected.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationAdapter;

class SelectContactItemListener implements AdapterView.OnItemClickListener {
	final OperationAdapter adapter;
	final CreateNoticeActivity activity;

	SelectContactItemListener(CreateNoticeActivity activity, OperationAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The item is looked up by adapter position; the id argument is not used.
		this.activity.onOperationSelected(this.adapter.getItem(position).getType());
	}
}
