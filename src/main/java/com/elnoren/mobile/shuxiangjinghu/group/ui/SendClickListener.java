/*
 * Click handler that calls the editor activity's scheduleShowOptions when the bound view is
 * tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    SendClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.scheduleShowOptions();
    }
}
