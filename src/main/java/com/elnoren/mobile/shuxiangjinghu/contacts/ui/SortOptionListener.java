/*
 * Display-mode menu handler that stores the chosen mode on the owner and then updates the title,
 * passing false to updateTitle.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.DisplayModeMenu;

class SortOptionListener implements DisplayModeMenu.ItemSelectListener {
    final FriendsListFragment owner;

    SortOptionListener(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int mode) {
        this.owner.setDisplayMode(mode);
        this.owner.updateTitle(false);
    }
}
