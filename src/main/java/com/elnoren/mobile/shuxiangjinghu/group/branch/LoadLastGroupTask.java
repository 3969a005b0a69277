/*
 * Chooses a group to open, preferring the first forward history entry, then the server's last
 * group, then the first group in the fragment's list. Each success writes pendingGroup, opens it
 * and clears loadingLastGroup. When nothing is found it posts a toast hint through the fragment's
 * handler and leaves loadingLastGroup unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LoadLastGroupTask implements Runnable {

	final GroupListFragment fragment;

	LoadLastGroupTask(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ForwardHistoryHelper helper = new ForwardHistoryHelper();
		// Reads page 1 with up to 10 entries, although only the first usable entry is opened.
		List<ForwardHistory> history = helper.listHistoryPage(fragment.hostActivity, 1, 10);
		List<Group> groups = new ArrayList<Group>();
		if (history == null || history.isEmpty()) {
			// no forward history: ask the server, then fall back to the first joined group
			String url = ApiUrls.getLastGroupUrl(fragment.hostActivity);
			JSONObject responseJson;
			try {
				String response = HttpUtils.get(url);
				responseJson = new JSONObject(response);
				// Only a result of 1 sets pendingGroup; a network error, bad JSON or missing data
				// object is caught, logged, and the fallbacks below apply.
				if (responseJson.optInt("result") == 1) {
					Group g = JsonHelper.getInstance().fromJson(responseJson.optJSONObject("data").toString(), Group.class);
					fragment.pendingGroup = g;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// pendingGroup is not cleared at the start, so a value left from an earlier run is
			// opened here even when the request failed.
			if (fragment.pendingGroup != null) {
				fragment.openGroup(fragment.pendingGroup);
				fragment.loadingLastGroup = false;
			} else {
				// groups now refers to the fragment's own list rather than a copy.
				groups = fragment.groupList;
				if (!fragment.groupList.isEmpty()) {
					fragment.pendingGroup = groups.get(0);
					fragment.openGroup(fragment.pendingGroup);
					fragment.loadingLastGroup = false;
				} else {
					fragment.handler.post(new ShowJoinGroupHintTask(this));
				}
			}
			return;
		}

		Group g;
		// Only entries without a Group object are parsed from their stored JSON. Entries that
		// already carry one use it directly.
		for (ForwardHistory item : history) {
			if (item.getGroup() == null) {
				g = JsonHelper.getInstance().fromJson(item.getJson(), Group.class);
			} else {
				g = item.getGroup();
			}
			// Entries whose JSON does not parse into a Group are dropped, so history holding only
			// such entries ends in the hint rather than an open.
			if (g != null) {
				groups.add(g);
			}
		}

		if (groups.isEmpty()) {
			fragment.handler.post(new ShowJoinGroupHintTask(this));
			return;
		}
		fragment.pendingGroup = groups.get(0);
		fragment.openGroup(fragment.pendingGroup);
		fragment.loadingLastGroup = false;
	}
}
