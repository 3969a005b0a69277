/*
 * Maps the item chosen in the create menu to a fragment action. Scanning starts the capture screen
 * directly, and a number matching no item does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.CreateMenu;
import com.google.zxing.client.android.CaptureActivity2;

/** The "+" menu of the conversation list: group chat, add friend, write mail, scan. */
class CreateMenuListener implements CreateMenu.Listener {

    final ConversationListFragment fragment;

    CreateMenuListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The checks compare against the menu's item constants, so a new menu item needs its own
     * branch here.
     */
    @Override
    public void onMenuItemClick(int item) {
        if (item == CreateMenu.ITEM_GROUP_CHAT) {
            fragment.openSelectPerson();
        } else if (item == CreateMenu.ITEM_ADD_FRIEND) {
            fragment.openAddFriend();
        } else if (item == CreateMenu.ITEM_MAIL) {
            fragment.openCreateMail();
        } else if (item == CreateMenu.ITEM_SCAN) {
            fragment.startActivity(new Intent(fragment.getActivity(), CaptureActivity2.class));
        }
    }
}
