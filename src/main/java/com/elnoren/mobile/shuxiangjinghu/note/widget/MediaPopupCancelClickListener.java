/*
 * Dismisses the media popup window when the cancel entry is tapped. The window is passed in
 * because MediaPopupWindow keeps no reference to it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class MediaPopupCancelClickListener implements View.OnClickListener {
    final MediaPopupWindow popup;
    final PopupWindow window;

    MediaPopupCancelClickListener(MediaPopupWindow popup, PopupWindow popupWindow) {
        this.popup = popup;
        window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
