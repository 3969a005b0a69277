/*
 * Click handler that closes the given popup and does nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

    class DismissPopupClickListener2 implements View.OnClickListener {
        final ReplyEditorFragment panel;
        final PopupWindow popup;

        DismissPopupClickListener2(ReplyEditorFragment panel, PopupWindow popup) {
            this.panel = panel;
            this.popup = popup;
        }

        @Override
        public void onClick(View v) {
            // No fragment method is called, so a click only hides the popup.
            popup.dismiss();
        }
    }
