/*
 * Dispatches a chosen action menu entry by comparing its text with the fragment's localized menu
 * strings and calling the matching fragment action. The menu is dismissed first, so it closes even
 * when the value matches no entry and every branch is skipped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.ScanWalletLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ActionMenu;

class GroupMenuItemListener implements ActionMenu.OnActionListener {

	final GroupListFragment fragment;
	final ActionMenu menu;

	GroupMenuItemListener(GroupListFragment fragment, ActionMenu menu) {
		this.fragment = fragment;
		this.menu = menu;
	}

	@Override
	public void onAction(String value) {
		menu.dismiss();
		Intent intent;
		// Matching is on the resolved string text, so the menu must supply these same string
		// resources as its values or no branch fires.
		if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_new_folder))) {
			// At the root the folder editor gets a null group; inside a group it gets the current
			// group.
			if (fragment.isRootGroup()) {
				intent = GroupFolderEditorActivity.createIntent(fragment.hostActivity, null);
			} else {
				intent = GroupFolderEditorActivity.createIntent(fragment.hostActivity, fragment.currentGroup);
			}
			// Started from the activity, not the fragment, so the result for request code
			// REQUEST_REFRESH arrives in the activity's onActivityResult.
			fragment.getActivity().startActivityForResult(intent, GroupListFragment.REQUEST_REFRESH);
		} else if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_new_group))) {
			// The remaining branches each delegate one menu entry to a single fragment or launcher
			// call and pass no result back here.
			fragment.createNewGroup();
		} else if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_join))) {
			fragment.openGroupCategory();
		} else if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_edit))) {
			fragment.setGroupTop(0);
		} else if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_group_market))) {
			fragment.openGroupMarket();
		} else if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_scan))) {
			ScanWalletLauncher.startScan(fragment.hostActivity);
		} else if (StringUtils.isEqual(value, fragment.getString(R.string.menu_group_list_invalid_code))) {
			fragment.openInvitationCode();
		}
	}
}
