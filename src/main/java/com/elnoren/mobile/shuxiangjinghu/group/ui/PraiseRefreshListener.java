/*
 * When the list is pulled to refresh, asks PraiseUserActivity to load its page again.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class PraiseRefreshListener implements PullToRefreshAndLoadListView.OnRefreshListener {

    final PraiseUserActivity host;

    PraiseRefreshListener(PraiseUserActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.loadPage();
    }
}
