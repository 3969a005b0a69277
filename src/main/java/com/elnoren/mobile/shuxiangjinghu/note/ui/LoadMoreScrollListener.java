/*
 * Scroll listener that starts the footer's automatic load once the note list comes to rest with
 * its last row visible.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.widget.AbsListView;

// 列表滑动到底部，准备加载更多
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    LoadMoreScrollListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    /**
     * Loading starts only when all four hold: scrolling has stopped, the last row is visible
     * (position 19 when getCount is 20), the footer state is 0 and load-more is enabled; a footer
     * in any other state is not restarted.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 列表停止滚动，且滑动到底部
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                // 当前状态为IDLE
                && noteFragment.footerView.getState() == 0
                // 可以加载更多
                && noteFragment.footerView.isLoadMoreEnabled()) {
            // 开始自动加载
            noteFragment.footerView.startLoading();
        }
    }

    /**
     * Nothing happens while scrolling, so a fling past the end triggers loading only when it comes
     * to rest.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

}
