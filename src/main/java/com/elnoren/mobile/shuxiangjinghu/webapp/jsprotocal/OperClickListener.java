package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppButton;

class OperClickListener implements View.OnClickListener {
    final CustomMenuClient outer;
    final WebAppButton item;
    final View view;

    OperClickListener(CustomMenuClient arg1, WebAppButton arg2, View arg3) {
        super();
        this.outer = arg1;
        this.item = arg2;
        this.view = arg3;
    }

    @Override
    public void onClick(View v) {
        // Children take precedence: a non-empty child list opens the popup, and the item's own
        // action never runs.
        if (item.getChildren() != null && !item.getChildren().isEmpty()) {
            outer.showPopup(item, view);
        } else {
            outer.webClient.executeAction(item.getAction());
        }
    }
}
