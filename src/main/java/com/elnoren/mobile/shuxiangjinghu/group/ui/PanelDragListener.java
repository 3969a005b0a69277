/*
 * Drag listener that reports every drag event as handled by returning true, and does nothing else
 * with it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.DragEvent;
import android.view.View;

class PanelDragListener implements View.OnDragListener {
    final OperationPanelFragment fragment;

    PanelDragListener(OperationPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return true;
    }
}
