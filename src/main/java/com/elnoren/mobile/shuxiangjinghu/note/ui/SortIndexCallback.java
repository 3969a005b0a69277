package com.elnoren.mobile.shuxiangjinghu.note.ui;

class SortIndexCallback implements GroupSortAdapter.OnItemMoveListener {

    // 语义：Outer scope（外部作用域）。
    final GroupListInNoteSortCoverActivity activity;

    SortIndexCallback(GroupListInNoteSortCoverActivity activity) {
        // 语义：Outer scope（外部作用域）。
        this.activity = activity;
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {
        // Keyed by source index, so a later move from the same index replaces the earlier target.
        activity.positionMap.put(fromIndex, toIndex);
    }

}
