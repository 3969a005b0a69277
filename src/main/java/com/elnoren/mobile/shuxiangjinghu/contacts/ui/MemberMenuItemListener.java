/*
 * Handles the friends list's popup menu. The popup is always dismissed first. Add member opens
 * AddPersonGroupMemberActivity for the current group, and ranks opens the display-mode menu at the
 * given anchor. Other ids only close the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactMenuPopup;

class MemberMenuItemListener implements ContactMenuPopup.ContactMenuListener {
    final FriendsListFragment owner;
    final PopupWindow popupWindow;
    final View anchorView;

    MemberMenuItemListener(FriendsListFragment owner, PopupWindow popupWindow, View anchorView) {
        this.owner = owner;
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
    }

    @Override
    public void onMenuItemClick(int menuId) {
        this.popupWindow.dismiss();
        if (menuId == R.string.myfriend_addmember) {
            Intent intent = new Intent(this.owner.activity, AddPersonGroupMemberActivity.class);
            // The group is passed under the "personGroup" key for the add-member screen to read.
            intent.putExtra("personGroup", this.owner.personGroup);
            // The outcome comes back to the owner under REQUEST_REFRESH.
            this.owner.startActivityForResult(intent, FriendsListFragment.REQUEST_REFRESH);
        } else if (menuId != R.string.myfriend_multipartEdit && menuId == R.string.myfriend_ranks) {
            // The multipartEdit id does nothing here beyond the dismissal above.
            this.owner.showDisplayModeMenu(this.anchorView);
        }
    }
}
