package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.mobeta.android.dslv.DragSortListView;

class DragDropListener implements DragSortListView.DropListener {
    final FolderSortFragment fragment;

    DragDropListener(FolderSortFragment folderSortFragment) {
        this.fragment = folderSortFragment;
    }

    /**
     * Moves the item at index from to index to. A drop in place changes nothing and leaves modified
     * unset.
     */
    @Override
    public void drop(int from, int to) {
        if (from != to) {
            this.fragment.modified = true;
            this.fragment.folders.add(to, this.fragment.folders.remove(from));
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
