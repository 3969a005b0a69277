/*
 * Handles the group screen's popup menu by closing it and opening either the create-group page or
 * the group edit page. Any other menu id is ignored, and the popup stays open.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactMenuPopup;

class GroupMenuItemListener implements ContactMenuPopup.ContactMenuListener {
    final PersonGroupFragment owner;
    final PopupWindow popupWindow;

    GroupMenuItemListener(PersonGroupFragment owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onMenuItemClick(int menuId) {
        if (menuId == R.string.myfriend_createGroup) {
            this.popupWindow.dismiss();
            this.owner.openCreateGroup();
        } else if (menuId == R.string.myfriend_multipartEdit) {
            this.popupWindow.dismiss();
            this.owner.openGroupPage();
        }
    }
}
