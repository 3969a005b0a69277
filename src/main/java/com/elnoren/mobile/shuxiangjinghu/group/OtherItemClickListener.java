/*
 * Handles a tap on any popup button after the first: it closes the popup when it is showing and
 * reports the button text to the ToolbarPopup's callback.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;
import android.widget.PopupWindow;

class OtherItemClickListener implements View.OnClickListener {
    final ToolbarPopup toolbarPopup;
    final PopupWindow popup;
    final String text;

    OtherItemClickListener(ToolbarPopup toolbarPopup, PopupWindow popup, String text) {
        this.toolbarPopup = toolbarPopup;
        this.popup = popup;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        // A null popup skips the dismiss, but the text is still reported.
        if (popup != null && popup.isShowing())
            popup.dismiss();
        toolbarPopup.callback.onItemSelected(text);
    }
}
