/*
 * Passes a display-mode menu selection to the contact list fragment. The chosen index becomes the
 * fragment's tab index, and then the title is refreshed with false passed to updateTitle.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.DisplayModeMenu;

class ChatItemClickListener implements DisplayModeMenu.ItemSelectListener{

    final ContactListFragment fragment;
    ChatItemClickListener(ContactListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemSelected(int index) {
        fragment.setTabIndex(index);
        fragment.updateTitle(false);
    }
}
