/*
 * Starts loading the next page when scrolling stops with the last list row, which is the footer,
 * in view, provided the footer reports state 0 and has load-more enabled.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.widget.AbsListView;

class ReplyListScrollListener implements AbsListView.OnScrollListener {

    final ReplyMeFragment fragment;

    ReplyListScrollListener(ReplyMeFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling settles, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1 &&
                    fragment.footerView.getState() == 0 &&
                    fragment.footerView.isLoadMoreEnabled()) {
                fragment.footerView.startLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Do nothing.
    }
}
