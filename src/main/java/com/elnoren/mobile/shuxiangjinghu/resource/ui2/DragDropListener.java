package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.mobeta.android.dslv.DragSortListView;

class DragDropListener implements DragSortListView.DropListener {
    final FolderSortFragment fragment;

    DragDropListener(FolderSortFragment folderSortFragment) {
        this.fragment = folderSortFragment;
    }

    /**
     * Moves the item from index i to i2. A drop in place changes nothing and leaves modified
     * unset.
     */
    @Override
    public void drop(int i, int i2) {
        if (i != i2) {
            this.fragment.modified = true;
            this.fragment.folders.add(i2, this.fragment.folders.remove(i));
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
