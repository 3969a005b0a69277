/*
 * Refreshes the search fragment after a filter pass: it sets the empty-result tip and background
 * color, then notifies the adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Color;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;

class SearchResultUpdater implements Runnable {
    final SearchFilterTask task;

    SearchResultUpdater(SearchFilterTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.host.filteredGroups.size() > 0) {
            task.host.emptyTip.setVisibility(View.GONE);
            task.host.rootView.setBackgroundColor(
                    task.host.getResources().getColor(R.color.white));
        } else {
            // With no matches, the tip shows only when a keyword was entered, so an empty query
            // leaves a blank list rather than a no-results message.
            if (StringUtils.isEmpty(task.host.keyword)) {
                task.host.emptyTip.setVisibility(View.GONE);
            } else {
                task.host.emptyTip.setVisibility(View.VISIBLE);
            }
            task.host.rootView.setBackgroundColor(Color.parseColor("#ebecee"));
        }
        // Comes after the shared list was refilled, so the list view redraws with the new matches.
        task.host.adapter.notifyDataSetChanged();
    }
}
