/*
 * Long-press handler for the image grid of CreateHomeWorkActivity; it opens the delete menu for
 * the pressed image.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

class GridItemLongClickListener2 implements TopicGridView.OnItemLongClickListener {
	final CreateHomeWorkActivity activity;

	GridItemLongClickListener2(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(View view, int position) {
		// A position equal to images.size() is the cell after the last image (3 images give
		// position 3), which has nothing to delete, so the press is not consumed.
		if (position == activity.images.size()) {
			return false;
		}
		activity.showDeleteMenu(view, position);
		return true;
	}
}
