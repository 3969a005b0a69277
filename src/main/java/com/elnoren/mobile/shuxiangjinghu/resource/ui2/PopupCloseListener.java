/*
 * Click listener that closes its popup window when clicked, doing nothing when the window is null
 * or already hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    final PublishResourceActivity activity;
    final PopupWindow window;

    PopupCloseListener(PublishResourceActivity outer, PopupWindow window) {
        this.activity = outer;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // The showing check makes repeated clicks harmless.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
