/*
 * Item click handler for an InputPanel popup list. It passes the clicked position to selectItem,
 * then dismisses the popup window.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final InputPanel owner;
    private final PopupWindow window;

    PopupItemClickListener(InputPanel inputPanel, PopupWindow window) {
        this.owner = inputPanel;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is applied before the popup closes, and the row id is not used.
        owner.selectItem(position);
        window.dismiss();
    }
}
