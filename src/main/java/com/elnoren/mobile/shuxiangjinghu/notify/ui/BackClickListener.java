/*
 * Forwards any click on the view it is attached to into the owning activity's back-press handling.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SelReceiverActivity activity;

    BackClickListener(SelReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
