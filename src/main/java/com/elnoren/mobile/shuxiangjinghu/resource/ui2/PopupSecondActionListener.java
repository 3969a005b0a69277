/*
 * Click listener that dismisses the popup without checking whether it is showing. It then forwards
 * to the activity's second action handler, so the window must be non-null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.PopupWindow;

class PopupSecondActionListener implements View.OnClickListener {
    final PublishResourceActivity activity;
    final PopupWindow window;

    PopupSecondActionListener(PublishResourceActivity outer, PopupWindow window) {
        this.activity = outer;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        activity.onSecondActionClick();
    }
}
