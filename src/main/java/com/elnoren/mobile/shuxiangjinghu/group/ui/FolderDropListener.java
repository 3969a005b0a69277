/*
 * Applies a drag-sort drop to the fragment's folder list and flags the order as changed so Done
 * saves it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.mobeta.android.dslv.DragSortListView;

class FolderDropListener implements DragSortListView.DropListener {
	final FolderSortFragment fragment;

	FolderDropListener(FolderSortFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drop(int fromPosition, int toPosition) {
		if (fromPosition == toPosition) {
			return;
		}
		fragment.changed = true;
		// Moving 0 to 2 in [A,B,C]: removal gives [B,C], then insertion gives [B,C,A].
		GroupFolder f = fragment.folders.remove(fromPosition);
		fragment.folders.add(toPosition, f);
		fragment.adapter.notifyDataSetChanged();
	}
}
