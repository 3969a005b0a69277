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
        // 82 is KeyEvent.KEYCODE_MENU. It closes an open popup and consumes the key; other keys
        // pass through.
        if (keyCode == 82 && this.protocol.popupWindow.isShowing()) {
            this.protocol.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
