package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * position counts replies only. Example: 2 list headers and 1 body item turn position 3 into row
 * 6.
 */
class ListPositionRunnable implements Runnable {
    final TopicBodyFragment.ListPositioner owner;
    final int position;

    ListPositionRunnable(TopicBodyFragment.ListPositioner positioner, int position) {
        this.owner = positioner;
        this.position = position;
    }

    @Override
    public void run() {
        // Offset the position by the list headers and the topic body items
        this.owner.fragment.listView.setSelection(this.position + this.owner.fragment.listView.getHeaderViewsCount() + this.owner.fragment.topicBodyAdapter.getHeaderItemCount());
    }
}
