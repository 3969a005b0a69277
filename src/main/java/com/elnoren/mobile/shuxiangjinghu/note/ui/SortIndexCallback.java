/*
 * Records each item move reported by the sort adapter into the activity's positionMap, keyed by
 * the source index.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

class SortIndexCallback implements GroupSortAdapter.OnItemMoveListener {

    final GroupListInNoteSortCoverActivity activity;

    SortIndexCallback(GroupListInNoteSortCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {
        activity.positionMap.put(fromIndex, toIndex);
    }

}
