/*
 * Reports a tap on an ImageGridAdapter cell to the adapter's selectListener, using the position
 * fixed at construction; a null listener makes the tap a no-op.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PositionClickListener2 implements View.OnClickListener {

    final int position;
    final ImageGridAdapter adapter;

    PositionClickListener2(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemClick(position);
        }
    }
}
