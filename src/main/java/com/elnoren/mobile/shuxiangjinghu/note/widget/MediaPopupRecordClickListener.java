/*
 * Passes a tap on the record-video entry to the popup's listener, reading the listener at click
 * time so it may be set after the popup is built.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class MediaPopupRecordClickListener implements View.OnClickListener {
    final MediaPopupWindow popup;

    MediaPopupRecordClickListener(MediaPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onRecordVideo();
        }
    }
}
