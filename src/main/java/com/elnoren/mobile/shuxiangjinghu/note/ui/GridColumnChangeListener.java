/*
 * Forwards drag moves in the sort grid to the activity's sort adapter and records the last move's
 * source and target indices; drag finish and scroll events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

class GridColumnChangeListener implements GridView.OnItemDragListener {

    final GroupListInNoteSortCoverActivity activity;

    GridColumnChangeListener(GroupListInNoteSortCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragFinished(int index) {
    }

    @Override
    public void onDragScroll(int scroll, int fromIndex) {
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {
        activity.sortAdapter.moveItem(fromIndex, toIndex);
        activity.movedFrom = fromIndex;
        activity.movedTo = toIndex;
    }
}
