/*
 * Handles a tap in the single-item popup. Row 0 calls the popup listener's onConfirm when one is
 * set, and every tap closes the window.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class SingleItemClickListener implements AdapterView.OnItemClickListener {

    final SingleItemPopup popup;
    final PopupWindow window;

    SingleItemClickListener(SingleItemPopup popup, PopupWindow window) {
        this.popup = popup;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        if (popup.listener != null && position == 0) {
            popup.listener.onConfirm();
        }

        // Dismissal runs even with no listener or for a row other than 0, so any tap closes the
        // menu.
        window.dismiss();
    }
}
