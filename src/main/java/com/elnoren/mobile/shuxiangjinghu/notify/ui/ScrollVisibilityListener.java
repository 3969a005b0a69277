/*
 * Reacts only when the reply list comes to rest: it shows the back-to-top button once the list is
 * scrolled far enough, and it starts loading more replies when the last row is visible. While the
 * list is still scrolling, nothing happens.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.AbsListView;

class ScrollVisibilityListener implements AbsListView.OnScrollListener {
    final NoticeDetailFragment outer;

    ScrollVisibilityListener(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int firstVisible = this.outer.replyListView.getFirstVisiblePosition();
            // The button shows only if scrollTarget is not -1 and the first visible row is past 0
            // and at least scrollTarget; with scrollTarget 3, row 4 shows it and row 2 hides it.
            if (this.outer.scrollTarget > -1 && firstVisible > 0) {
                if (firstVisible >= this.outer.scrollTarget) {
                    this.outer.toTopButton.setVisibility(View.VISIBLE);
                } else {
                    this.outer.toTopButton.setVisibility(View.GONE);
                }
            } else {
                this.outer.toTopButton.setVisibility(View.GONE);
            }

            int lastVisible = view.getLastVisiblePosition();
            if (lastVisible == view.getCount() - 1) {
                if (this.outer.footerView.getState() == 0
                        && this.outer.footerView.isLoadMoreEnabled()) {
                    this.outer.footerView.startLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
