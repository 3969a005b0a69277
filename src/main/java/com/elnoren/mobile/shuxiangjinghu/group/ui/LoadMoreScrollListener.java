/*
 * Shows the footer's loading state when scrolling stops at the last row of the list.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final TopicListFragment host;

    LoadMoreScrollListener(TopicListFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling has stopped, and only if the last visible position equals count
        // minus one, meaning the final row is on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {//已经滑到底部
                // Requires footer state 0 and more data, so stopping at the bottom again while the
                // footer is in another state does nothing.
                if (host.footerView.getState() == 0
                        && host.footerView.isHasMore()) {
                    host.footerView.showLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
