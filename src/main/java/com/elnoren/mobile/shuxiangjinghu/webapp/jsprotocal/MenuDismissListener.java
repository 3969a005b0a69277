/*
 * Reverses what showMenu changes whenever the class popup closes, by any route: the label returns
 * to its normal colour and the arrow points down again.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final CourseClassSelectorProtocol protocol;

    MenuDismissListener(CourseClassSelectorProtocol script) {
        this.protocol = script;
    }

    @Override
    public void onDismiss() {
        this.protocol.classText.setTextColor(this.protocol.activity.getResources().getColor(R.color.bg_tv));
        this.protocol.selectIcon.setImageResource(R.drawable.select_down);
    }
}
