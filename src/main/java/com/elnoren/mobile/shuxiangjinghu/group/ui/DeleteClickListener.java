/*
 * Removes one picture from the forward editor's picked images when its delete popup is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The delete popup over a picked picture removes it from the forward.
 */
class DeleteClickListener implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;
    final PopupWindow popup;
    final int position;

    DeleteClickListener(ForwardToGroupEditorActivity activity, PopupWindow popup, int position) {
        this.activity = activity;
        this.popup = popup;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, whatever the position.
        popup.dismiss();
        // The bounds check skips removal when position no longer points into images, so a stale
        // position does nothing.
        if (position >= 0 && position < activity.images.size()) {
            activity.images.remove(position);
            activity.imageGridView.notifyDataSetChanged();
        }
    }
}
