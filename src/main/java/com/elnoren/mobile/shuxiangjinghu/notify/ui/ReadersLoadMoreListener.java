/*
 * Asks the readers fragment for another page when the list reaches its end; loadData works out
 * which page from the count already held.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

class ReadersLoadMoreListener implements PullToRefreshAndLoadListView.LoadNextPageListener {

    final NoticeReadersFragment fragment;

    ReadersLoadMoreListener(NoticeReadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadData();
    }

}
