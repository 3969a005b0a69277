/*
 * Sets fragment.circleGroup from one of three sources, then calls buildUnreadMessage and clears
 * syncing. The server default group is requested only when the forward-history read is null or
 * empty. When history exists, its entries are used and the local group list is the only fallback.
 * Whenever no group is found, a LoadGroupRetryTask is posted on the fragment's handler and the
 * method returns with syncing left unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LoadGroupTask implements Runnable {
    final DynamicListFragment fragment;

    LoadGroupTask(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    // Picks the group from the forward history first, then from the server, then from the local group list
    @Override
    public void run() {
        List<ForwardHistory> listHistoryPage = new ForwardHistoryHelper().listHistoryPage(this.fragment.activity, 1, 10);
        List<Group> groups = new ArrayList<>();
        if (listHistoryPage == null || listHistoryPage.isEmpty()) {
            String url = ApiUrls.getDefaultGroupUrl(this.fragment.activity);
            try {
                // Any failure in the request or JSON handling, including a missing data object, is
                // caught and printed, and circleGroup keeps its previous value.
                JSONObject json = new JSONObject(HttpUtils.getContent(url));
                if (json.optInt("result") == 1) {
                    this.fragment.circleGroup = JsonHelper.getInstance().fromJson(json.optJSONObject("data").toString(), Group.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.fragment.circleGroup != null) {
                this.fragment.buildUnreadMessage(this.fragment.circleGroup);
                this.fragment.syncing = false;
            } else {
                groups = this.fragment.groupManager.getGroupList();
                if (groups.isEmpty()) {
                    // No group has been chosen yet, so the retry reloads groups through the group
                    // manager.
                    this.fragment.handler.post(new LoadGroupRetryTask(this));
                    return;
                }
                this.fragment.circleGroup = groups.get(0);
                this.fragment.buildUnreadMessage(this.fragment.circleGroup);
                this.fragment.syncing = false;
            }
        } else {
            for (ForwardHistory history : listHistoryPage) {
                Group group;
                // Only entries without a stored group object are parsed from their JSON; entries
                // that already carry one add nothing.
                if (history.getGroup() == null) {
                    group = JsonHelper.getInstance().fromJson(history.getJson(), Group.class);
                } else {
                    group = null;
                }
                // Null results are skipped, so three entries yielding A, null and B leave [A, B],
                // and A becomes the circle.
                if (group != null) {
                    groups.add(group);
                }
            }
            if (groups.isEmpty()) {
                groups = this.fragment.groupManager.getGroupList();
                if (groups.isEmpty()) {
                    this.fragment.handler.post(new LoadGroupRetryTask(this));
                    return;
                }
            }
            // The first group in history order, else the first local group, becomes the current circle.
            this.fragment.circleGroup = groups.get(0);
            this.fragment.buildUnreadMessage(this.fragment.circleGroup);
            this.fragment.syncing = false;
        }
    }
}
