/*
 * Routes taps in the add menu's list to the owning popup's listener and then closes the window.
 * Position 0 calls onCreateGroup and position 1 calls onAddPerson. The listener field is read at
 * tap time, so setListener may be called after createPopup.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class AddMenuItemClickListener implements AdapterView.OnItemClickListener {

    final AddMenuPopup popup;
    final PopupWindow window;

    AddMenuItemClickListener(AddMenuPopup popup, PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, the tap does nothing and the window stays open.
        if (popup.listener != null) {
            if (position == 0) {
                popup.listener.onCreateGroup();
                window.dismiss();
            } else if (position == 1) {
                popup.listener.onAddPerson();
                window.dismiss();
            }
        }
    }
}
