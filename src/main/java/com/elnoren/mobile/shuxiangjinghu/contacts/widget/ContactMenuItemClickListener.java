/*
 * Forwards a tap in the contact menu to the popup's listener as the string resource id of the
 * tapped row. The id is taken from the popup's current menuItems array, and this listener never
 * dismisses the window.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.view.View;
import android.widget.AdapterView;

class ContactMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ContactMenuPopup menu;

    ContactMenuItemClickListener(ContactMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (menu.listener != null) {
            // The position indexes menuItems directly, so replacing the array changes which id a
            // tap reports.
            int menuTextId = menu.menuItems[position];
            menu.listener.onMenuItemClick(menuTextId);
        }
    }
}
