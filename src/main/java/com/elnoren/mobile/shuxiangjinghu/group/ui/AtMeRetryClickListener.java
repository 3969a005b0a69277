/*
 * Calls loadAtMeList on the AtMeActivity for any click, the same call AtMeRetryCallback makes for
 * the footer.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class AtMeRetryClickListener implements View.OnClickListener {

    final AtMeActivity activity;


    AtMeRetryClickListener(AtMeActivity atMeActivity) {
        activity = atMeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadAtMeList();
    }
}
