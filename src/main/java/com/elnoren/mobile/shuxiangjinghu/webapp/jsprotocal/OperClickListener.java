/*
 * Click handler for a top-bar button. A button with children opens its popup anchored at the
 * stored view; otherwise its action is run through the client's WebClient.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppButton;

class OperClickListener implements View.OnClickListener {
    final CustomMenuClient outer;
    final WebAppButton item;
    final View view;

    OperClickListener(CustomMenuClient outer, WebAppButton item, View view) {
        super();
        this.outer = outer;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Children take priority over the action when both are set.
        if (item.getChildren() != null && !item.getChildren().isEmpty()) {
            outer.showPopup(item, view);
        } else {
            outer.webClient.executeAction(item.getAction());
        }
    }
}
