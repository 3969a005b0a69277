package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Works only when scrolling stops; onScroll does nothing.
 */
class TopicListScrollListener implements AbsListView.OnScrollListener {
    final TopicDetailFragment fragment;

    TopicListScrollListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Visibility and paging update once per stop rather than on every frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            // Show the scroll-top view once the list has scrolled past the threshold position
            int firstVisiblePosition = this.fragment.topicListView.getFirstVisiblePosition();
            // A threshold of -1 or below disables the scroll-top view. Example: with threshold 5
            // the view shows from first visible position 5 on.
            if (this.fragment.scrollOffset <= -1 || firstVisiblePosition <= 0) {
                this.fragment.toTopView.setVisibility(View.GONE);
            } else if (firstVisiblePosition >= this.fragment.scrollOffset) {
                this.fragment.toTopView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.toTopView.setVisibility(View.GONE);
            }
            // Load more replies when the last item is reached and the footer is idle
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && this.fragment.replyFooter.getState() == 0 && this.fragment.replyFooter.hasMore()) {
                this.fragment.replyFooter.loadMore();
            }
        }
    }
}
