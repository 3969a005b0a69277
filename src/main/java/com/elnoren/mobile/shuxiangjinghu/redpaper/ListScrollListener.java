/*
 * Drives paging. Once scrolling stops with the last list position on screen, it asks the load-more
 * footer to load, which leads to the next page request.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final RedPaperListActivity activity;

    ListScrollListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when the list comes to rest, not on every scroll frame. getCount
        // includes the footer view, so the condition holds once the footer itself is visible.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {

                activity.loadMoreFooter.loadMore();
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
