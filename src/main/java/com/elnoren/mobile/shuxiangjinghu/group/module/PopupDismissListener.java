/*
 * Dismiss hook for the group popup; it puts the down arrow back on the friend tab, undoing the up
 * arrow set by showGroupPopup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final GroupTitleBar titleBar;

    PopupDismissListener(GroupTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onDismiss() {
        titleBar.friendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.white_ic_down, 0);
    }
}
