/*
 * Handles a tap on a popup row. The row position indexes the button's children in the same order
 * the adapter shows them, the popup is dismissed, and then that child's action runs through the
 * WebClient.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppButton;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final CustomMenuClient outer;
    final WebAppButton item;

    PopupItemClickListener(CustomMenuClient outer, WebAppButton item) {
        super();
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WebAppButton menu = this.item.getChildren().get(position);
        outer.popupWindow.dismiss();
        outer.webClient.executeAction(menu.getAction());
    }
}
