/*
 * Triggers the footer's load-more when scrolling comes to rest with the last list row visible.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.widget.AbsListView;

class MineFragmentScrollListener implements AbsListView.OnScrollListener {

    private final MineFragment fragment;

    MineFragmentScrollListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with 25 rows count - 1 is 24, so loading starts only when scrolling stops
        // with position 24 on screen. Movement reported through onScroll is ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && fragment.listView.getLastVisiblePosition() == (fragment.listView
                .getCount() - 1)) {
            fragment.loadMoreView.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
