/*
 * On pull-to-refresh, reloads the notice and marks the replies as refreshing; pendingRefresh is
 * set before loadNotice runs, refreshingReplies only after it returns.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final NoticeDetailFragment outer;

    PullRefreshListener(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onRefresh() {
        this.outer.pendingRefresh = true;
        this.outer.loadNotice();
        this.outer.refreshingReplies = true;
    }
}
