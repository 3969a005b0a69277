/*
 * Drag listener set on the operations pager; it returns true for every drag event without acting
 * on it.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.DragEvent;
import android.view.View;

class OperationDragListener implements View.OnDragListener {
    final OperationMenuFragment owner;

    OperationDragListener(OperationMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true reports each drag event as handled.
        return true;
    }
}
