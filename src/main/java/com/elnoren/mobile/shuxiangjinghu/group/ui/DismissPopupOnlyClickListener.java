/*
 * Click handler that closes the popup passed to its constructor and takes no further action on the
 * reply editor fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

    class DismissPopupOnlyClickListener implements View.OnClickListener {
        final ReplyEditorFragment panel;
        final PopupWindow popup;

        DismissPopupOnlyClickListener(ReplyEditorFragment panel, PopupWindow popup) {
            this.panel = panel;
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            // Dismissing the popup is the click's whole effect.
            popup.dismiss();
        }
    }
