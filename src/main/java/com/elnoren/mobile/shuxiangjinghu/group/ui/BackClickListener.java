/*
 * Click handler that sends a back button tap to the activity's onBackPressed, so it behaves like
 * the system back key.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ForwardToGroupEditorActivity activity;

    BackClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
