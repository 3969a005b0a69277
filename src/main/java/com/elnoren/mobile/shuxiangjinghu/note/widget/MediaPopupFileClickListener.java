/*
 * Passes a tap on the video file entry to the popup's listener, reading the listener at click time
 * and doing nothing when none is set.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class MediaPopupFileClickListener implements View.OnClickListener {
    final MediaPopupWindow popup;

    MediaPopupFileClickListener(MediaPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onPickFile();
        }
    }
}
