/*
 * Starts the footer loading when scrolling stops with the list's last position in view.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final BookmarkListFragment outer;

    ListScrollListener(BookmarkListFragment outer) {
        this.outer = outer;
    }

    /**
     * Scroll movement itself is ignored; only the change to the idle state is checked.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                outer.listView.getLastVisiblePosition() == outer.listView.getCount() - 1) {
            outer.footerView.startLoading();
        }
    }
}
