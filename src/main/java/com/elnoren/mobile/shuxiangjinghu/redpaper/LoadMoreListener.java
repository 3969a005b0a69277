/*
 * Passes the footer's load-more request to the activity as a next-page load, which keeps the list
 * visible instead of showing the full-screen loading view.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.common.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.LoadMoreCallback {

    final RedPaperListActivity activity;

    LoadMoreListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadData(true);
    }
}
