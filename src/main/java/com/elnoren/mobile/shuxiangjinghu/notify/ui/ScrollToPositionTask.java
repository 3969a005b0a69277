/*
 * Scrolls the reply list to a reply position by selecting the row two past it; for position 5, row
 * 7 is selected.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class ScrollToPositionTask implements Runnable {
    final NoticeDetailFragment.ReplyListLoaderCallback outer;
    final int position;

    ScrollToPositionTask(NoticeDetailFragment.ReplyListLoaderCallback outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        this.outer.outer.replyListView.setSelection(position + 2);
    }
}
