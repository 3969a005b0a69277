package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AbsListView;

class GroupListScrollListener implements AbsListView.OnScrollListener {
    final TopicListFragment2 fragment;

    GroupListScrollListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only once scrolling stops, not on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            // A negative backToTopPosition keeps the button hidden. Otherwise it shows once
            // the first visible row reaches that position, and hides above it.
            if (this.fragment.backToTopPosition > -1) {
                if (view.getFirstVisiblePosition() >= this.fragment.backToTopPosition) {
                    this.fragment.backToTop.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.backToTop.setVisibility(View.GONE);
                }
            } else {
                this.fragment.backToTop.setVisibility(View.GONE);
            }
            // Loads the next page only when the last row is visible, the footer is idle, and
            // load-more is enabled.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && this.fragment.footer.getState() == ReplyListFooter.STATE_IDLE && this.fragment.footer.isLoadMoreEnabled()) {
                this.fragment.footer.startLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
