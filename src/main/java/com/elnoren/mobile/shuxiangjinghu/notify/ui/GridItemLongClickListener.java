/*
 * Long-press handler for the image grid that opens the item menu for real images and ignores the
 * trailing add cell.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

class GridItemLongClickListener implements TopicGridView.OnGridItemLongClickListener {
	final CreateNoticeActivity activity;
	GridItemLongClickListener(CreateNoticeActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onItemLongClick(View extra, int position) {
		// Returning false leaves the long press on the add cell unconsumed.
		if (position == activity.selectedImages.size()) {
			return false;
		}
		activity.showItemMenu(extra, position);
		return true;
	}
 }
