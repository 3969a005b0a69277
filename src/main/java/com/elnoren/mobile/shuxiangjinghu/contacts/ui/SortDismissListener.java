/*
 * When the display-mode popup closes, the title shows a down arrow unless displayMode is 0; in
 * mode 0 all title drawables are cleared.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class SortDismissListener implements PopupWindow.OnDismissListener {
    final FriendsListFragment owner;

    SortDismissListener(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (this.owner.displayMode != 0) {
            this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        } else {
            this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
