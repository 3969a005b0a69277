/*
 * Handles a tap in the attachment menu of CreateHomeWorkActivity by comparing the label string of
 * the tapped adapter item and opening the matching selector or web page. It then closes the
 * attachment menu.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final CreateHomeWorkActivity.OperationAdapter adapter;
	final CreateHomeWorkActivity activity;

	MenuItemClickListener(CreateHomeWorkActivity activity, CreateHomeWorkActivity.OperationAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		String menuItem = (String) adapter.getItem(position);
		if (menuItem.equals("照片")) {
			// The "照片" entry hides the keyboard and opens the choose menu in this activity instead
			// of another screen.
			activity.hideKeyboard();
			activity.toggleChooseMenu(true);
		} else if (menuItem.equals("笔记")) {
			activity.openNoteSelect();
		} else if (menuItem.equals("书房")) {
			activity.openResourceSelector();
		} else if (menuItem.equals("测验")) {
			activity.openHomeworkWeb();
		} else if (menuItem.equals("投票")) {
			activity.openVoteWeb();
		} else if (menuItem.equals("投票/问卷")) {
			activity.openQaWeb();
		}
		// Runs after every tap, even for a label that matches no branch, so the attachment menu
		// closes either way.
		activity.toggleAttachmentMenu(false);
	}
}
