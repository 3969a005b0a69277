/*
 * Click handler for one popup button: it closes the popup if it is still showing, then passes the
 * button's text to the owning ToolbarPopup's callback.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;
import android.widget.PopupWindow;

class FirstItemClickListener implements View.OnClickListener {
    final ToolbarPopup toolbarPopup;
    final PopupWindow popup;
    final String text;

    FirstItemClickListener(ToolbarPopup toolbarPopup, PopupWindow popup, String text) {
        this.toolbarPopup = toolbarPopup;
        this.popup = popup;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing())
            popup.dismiss();
        // callback is read at tap time, so it must be set on the ToolbarPopup before the user
        // taps.
        toolbarPopup.callback.onItemSelected(text);
    }
}
