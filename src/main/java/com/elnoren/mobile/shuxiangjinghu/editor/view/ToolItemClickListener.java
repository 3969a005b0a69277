/*
 * Click handler for one page of the tools grid. It looks up the tapped item in that page's adapter
 * and reports the item's name to the panel's tool-select listener, if one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationAdapter;

class ToolItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private OperationAdapter adapter;
	private ToolsPanelFragment owner;

	ToolItemClickListener (ToolsPanelFragment owner, OperationAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// index is relative to this page's adapter, which holds only that page's slice of the
		// tools, so it would not match positions in the panel's full list.
		AttachItem item = adapter.getItem(index);
		// The listener is read at tap time, so one set after the grids were built still receives
		// taps; a null listener means taps are ignored.
		if (owner.toolSelectListener != null) {
			owner.toolSelectListener.onOperationSelected(item.getName());
		}
	}
}
