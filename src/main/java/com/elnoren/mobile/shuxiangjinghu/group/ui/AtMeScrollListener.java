/*
 * Starts paging in AtMeActivity when the list comes to rest with its last row showing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.AbsListView;

class AtMeScrollListener implements AbsListView.OnScrollListener {

    final AtMeActivity activity;

    AtMeScrollListener(AtMeActivity atMeActivity) {
        activity = atMeActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only an idle list is checked, so loading never starts mid-fling. The last visible
        // position equals count minus one, for example 19 in a list of 20, only when the final row
        // is on screen. A load then needs the footer in state 0 and canLoadMore to agree.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // footer is idle
                if (activity.listFooter.getState() == 0) {
                    if (activity.listFooter.canLoadMore()) {
                        activity.listFooter.loadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
