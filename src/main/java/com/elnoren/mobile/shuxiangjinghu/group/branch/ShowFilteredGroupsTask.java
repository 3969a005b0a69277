/*
 * Runs on the fragment's handler after FilterGroupsTask, replacing the visible group list with the
 * filtered matches and deciding the next step.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;

import java.util.List;

class ShowFilteredGroupsTask implements Runnable {

	final FilterGroupsTask filterTask;
	final List<Group> groups;

	ShowFilteredGroupsTask(FilterGroupsTask filterTask, List<Group> groups) {
		this.filterTask = filterTask;
		this.groups = groups;
	}

	@Override
	public void run() {
		// Cleared before the lifecycle check, so the searching flag resets even when the fragment
		// is detached and nothing is shown.
		filterTask.fragment.isSearching = false;

		if (filterTask.fragment.isAdded()
				&& !ErrorUtils.isActivityFinishing(filterTask.fragment.getActivity())) {

			filterTask.fragment.noDataTipView.setVisibility(View.GONE);
			// The list is cleared and refilled in place because the adapter reads this same list
			// object.
			filterTask.fragment.groupList.clear();
			filterTask.fragment.groupList.addAll(groups);
			filterTask.fragment.adapter.notifyDataSetChanged();

			// the keyword changed while filtering, so search again
			if (!StringUtils.isEqual(filterTask.keyword, filterTask.fragment.searchKeyword)) {
				filterTask.fragment.startSearch();
			} else if (filterTask.fragment.groupList.isEmpty()) {
				// Only a result for the current keyword reaches these branches: an empty one
				// resets load-more, a non-empty one shows the create-group footer.
				filterTask.fragment.resetLoadMore();
			} else {
				filterTask.fragment.createGroupFooter.show();
			}
		}
	}
}
