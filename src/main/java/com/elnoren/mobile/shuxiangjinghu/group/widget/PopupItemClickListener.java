/*
 * Handles taps in the sort-order list. A tap on the already selected row does nothing. Otherwise,
 * if a listener is set, it receives the position and its order index (e.g. row 2 gives
 * orderIndexes[2]), and the popup closes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final GroupOrderPopup owner;
    final PopupWindow window;

    PopupItemClickListener(GroupOrderPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.selectedIndex != position) {
            if (null != owner.listener) {
                owner.listener.onOrderSelected(position, owner.orderIndexes[position]);
                window.dismiss();
            }
        }
    }
}
