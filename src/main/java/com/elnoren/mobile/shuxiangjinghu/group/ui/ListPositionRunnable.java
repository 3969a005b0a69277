package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * position counts replies only. Example: 2 list headers and 1 body item turn position 3 into row
 * 6.
 */
class ListPositionRunnable implements Runnable {
    final TopicDetailFragment.ListPositioner owner;
    final int position;

    ListPositionRunnable(TopicDetailFragment.ListPositioner positioner, int position) {
        this.owner = positioner;
        this.position = position;
    }

    @Override
    public void run() {
        // Offset the position by the list headers and the topic body items
        this.owner.fragment.topicListView.setSelection(this.position + this.owner.fragment.topicListView.getHeaderViewsCount() + this.owner.fragment.replyAdapter.getHeaderItemCount());
    }
}
