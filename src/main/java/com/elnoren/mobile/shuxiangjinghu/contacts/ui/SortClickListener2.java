/*
 * Title click handler that opens the display-mode menu at the clicked view, except when
 * displayMode is 0.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class SortClickListener2 implements View.OnClickListener {
    final FriendsListFragment owner;

    SortClickListener2(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.displayMode != 0) {
            this.owner.showDisplayModeMenu(v);
        }
    }
}
