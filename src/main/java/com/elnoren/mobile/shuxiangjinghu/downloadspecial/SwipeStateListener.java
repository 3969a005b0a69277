/*
 * Keeps the adapter's openItems list in step with swipe rows: opened rows are added and closed
 * rows removed. The start of any swipe calls close(true) on every row still recorded as open, and
 * the end of a swipe needs no action.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.SwipeLeftDeleteItem;

class SwipeStateListener implements SwipeLeftDeleteItem.OnSwipeListener {
    final ChapterDownloadAdapter adapter;

    SwipeStateListener(ChapterDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClosed(SwipeLeftDeleteItem item) {
        adapter.openItems.remove(item);
    }

    @Override
    public void onItemOpened(SwipeLeftDeleteItem item) {
        adapter.openItems.add(item);
    }

    @Override
    public void onSwipeStart(SwipeLeftDeleteItem item) {
        for(SwipeLeftDeleteItem openItem : adapter.openItems) openItem.close(true);
    }

    @Override
    public void onSwipeEnd(SwipeLeftDeleteItem item) {

    }
}
