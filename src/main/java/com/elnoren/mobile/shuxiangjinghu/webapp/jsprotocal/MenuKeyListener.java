package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    final CourseClassSelectorProtocol protocol;

    MenuKeyListener(CourseClassSelectorProtocol script) {
        this.protocol = script;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The menu key closes an open popup and consumes the key; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_MENU && this.protocol.popupWindow.isShowing()) {
            this.protocol.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
