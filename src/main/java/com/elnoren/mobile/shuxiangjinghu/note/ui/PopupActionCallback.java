/*
 * Menu callback for the more-popup that closes the popup and then opens the chosen fragment
 * destination, either share friend group or group list.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.note.widget.MorePopupMenu;

class PopupActionCallback implements MorePopupMenu.OnMenuClickListener {
    final DynamicListFragment fragment;
    final PopupWindow popupWindow;

    PopupActionCallback(DynamicListFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onShareFriendGroupClick() {
        // Both handlers dismiss first, so the popup is closed even if the following call throws.
        popupWindow.dismiss();
        this.fragment.openShareFriendGroup();
    }

    @Override
    public void onGroupListClick() {
        popupWindow.dismiss();
        this.fragment.openGroupList();
    }
}
