/*
 * Reacts when the owning topic fragment's list stops scrolling. It toggles the back-to-top button
 * and, unless the fragment came from source type 6, starts loading more replies once the last row
 * is visible.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.AbsListView;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

class ListScrollListener implements AbsListView.OnScrollListener {

    final NoteTopicFragment owner;

    ListScrollListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                int firstVisibleItem = owner.topicListView.getFirstVisiblePosition();
                // The button shows only when a threshold position is set (above -1), the list is
                // past its first row, and the first visible row is at or beyond that threshold.
                // For example, a threshold of 5 shows it from row 5 on.
                if (owner.scrollPosition > -1 && firstVisibleItem > 0) {
                    if (firstVisibleItem >= owner.scrollPosition) {
                        owner.toTopButton.setVisibility(View.VISIBLE);
                    } else {
                        owner.toTopButton.setVisibility(View.GONE);
                    }
                } else {
                    owner.toTopButton.setVisibility(View.GONE);
                }

                if (owner.fromType != ExtraKeys.SOURCE_TYPE_6) {
                    // Loading starts only when the last row is visible, the footer reports state 0
                    // and load-more is enabled; otherwise the idle event loads nothing.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        //当滚动的最后一个条目能够完全显示时，加载下一页数据
                        if (owner.replyFooter.getState() == 0
                                && owner.replyFooter.isLoadMoreEnabled()) {
                            owner.replyFooter.startLoading();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
