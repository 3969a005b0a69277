/*
 * Drag listener for the shelf grid. Starting a drag switches the shelf into edit mode, and a drop
 * moves the item and saves the new order.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import com.elnoren.bookshelf.GridView;

class ShelfDragListener implements GridView.OnItemDragListener {

    final ShelfActivity shelf;

    ShelfDragListener(ShelfActivity shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onDragStart(int position) {
        if (!shelf.adapter.isSelectMode()) {
            shelf.setEditMode(true);
        }
    }

    @Override
    public void onDragMove(int from, int to) {
    }

    @Override
    public void onDrop(int from, int to) {
        // moveItem must run first so that saveOrder reads the reordered list.
        shelf.adapter.moveItem(from, to);
        shelf.saveOrder();
    }

}
