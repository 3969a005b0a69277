/*
 * Click listener that dismisses the popup and then asks the activity to run its publish action. It
 * makes no null check, so the window must be non-null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.PopupWindow;

class PopupPublishListener implements View.OnClickListener {
    final PublishResourceActivity activity;
    final PopupWindow window;

    PopupPublishListener(PublishResourceActivity outer, PopupWindow window) {
        this.activity = outer;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        activity.onPublishClick();
    }
}
