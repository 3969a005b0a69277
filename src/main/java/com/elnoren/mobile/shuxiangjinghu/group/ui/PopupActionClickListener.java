/*
 * Click handler that closes the given popup and then asks the reply editor fragment to perform its
 * popup action.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

    class PopupActionClickListener implements View.OnClickListener {
        final ReplyEditorFragment panel;
        final PopupWindow popup;

        PopupActionClickListener(ReplyEditorFragment panel, PopupWindow popup) {
            this.panel = panel;
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            // The popup is dismissed before the fragment's action runs.
            popup.dismiss();
            panel.performPopupAction();
        }
    }
