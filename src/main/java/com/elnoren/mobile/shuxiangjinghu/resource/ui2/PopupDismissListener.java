/*
 * Click listener that dismisses the given popup window. The null and isShowing checks make a click
 * on an absent or closed popup a no-op.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    final PublishResourceActivity activity;
    final PopupWindow window;

    PopupDismissListener(PublishResourceActivity outer, PopupWindow window) {
        this.activity = outer;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
