package com.elnoren.mobile.shuxiangjinghu.note.ui;

class GridColumnChangeListener implements GridView.OnItemDragListener {

    // 语义：Outer scope（外部作用域）。
    final GroupListInNoteSortCoverActivity activity;

    GridColumnChangeListener(GroupListInNoteSortCoverActivity activity) {
        // 语义：Outer scope（外部作用域）。
        this.activity = activity;
    }

    @Override
    public void onDrop(int index) {
    }

    @Override
    public void onDragScroll(int scroll, int fromIndex) {
    }

    @Override
    public void onItemMoved(int fromIndex, int toIndex) {
        // The adapter is reordered first, then only this move's indices are kept, overwriting any
        // earlier move.
        activity.sortAdapter.moveItem(fromIndex, toIndex);
        activity.movedFrom = fromIndex;
        activity.movedTo = toIndex;
    }
}
