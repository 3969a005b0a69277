/*
 * Moves the selection colour in the order popup's list. The row at position gets blue_0099ff, the
 * previously selected row (if any) returns to color_333333, and selectedIndex is updated.
 * Repeating the current position changes nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

class SelectionColorUpdater implements Runnable {

    final GroupOrderPopup owner;
    final int position;

    SelectionColorUpdater(GroupOrderPopup owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        if (owner.selectedIndex != position) {
            ((TextView) owner.orderList.getChildAt(position)).setTextColor(owner.context.getResources().getColor(
                    R.color.blue_0099ff));
            if (owner.selectedIndex != -1) {
                ((TextView) owner.orderList.getChildAt(owner.selectedIndex)).setTextColor(owner.context.getResources()
                        .getColor(R.color.color_333333));
            }
            owner.selectedIndex = position;
        }
    }
}
