/*
 * Bridges an ActionSheet selection to GroupDetailFragment. It closes the sheet it was built with,
 * then passes the chosen label to onMenuItemSelected.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.widget.ActionSheet;

class MenuItemClickListener implements ActionSheet.OnItemSelectedListener {
    final GroupDetailFragment owner;
    final ActionSheet popupMenu;

    MenuItemClickListener(GroupDetailFragment owner, ActionSheet popupMenu) {
        this.owner = owner;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onItemSelected(String name) {
        popupMenu.dismiss();
        owner.onMenuItemSelected(name);
    }
}
