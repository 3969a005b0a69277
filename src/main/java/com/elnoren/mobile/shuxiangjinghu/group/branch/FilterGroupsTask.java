/*
 * Filters the fragment's joined groups by name and posts the matches to the fragment's handler,
 * where ShowFilteredGroupsTask displays them.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;
import java.util.List;

class FilterGroupsTask implements Runnable {

	final GroupListFragment fragment;
	final Context context;
	final String keyword;

	FilterGroupsTask(GroupListFragment fragment, Context context, String keyword) {
		this.fragment = fragment;
		this.context = context;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		// The joined list is filled from GroupManager only while it is empty, so later searches
		// reuse the cached copy.
		if (fragment.joinedGroups.isEmpty()) {
			fragment.joinedGroups.addAll(GroupManager.getInstance(context).getGroups());
		}

		List<Group> groups = new ArrayList<Group>();
		for (Group group : fragment.joinedGroups) {
			// Matching is a case-insensitive substring test: keyword "ab" matches a group named
			// "Lab", and an empty keyword matches every group.
			if (group.getName().toUpperCase().contains(keyword.toUpperCase())) {
				groups.add(group);
			}
		}


		fragment.handler.post(new ShowFilteredGroupsTask(this, groups));
	}
}
