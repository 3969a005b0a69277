/*
 * Opens the class drop-down of CourseClassSelectorProtocol when the selector row is tapped, by
 * calling its showMenu.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final CourseClassSelectorProtocol protocol;

    ShowMenuClickListener(CourseClassSelectorProtocol script) {
        this.protocol = script;
    }

    @Override
    public void onClick(View v) {
        this.protocol.showMenu();
    }
}
