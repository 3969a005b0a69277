/*
 * Makes a tap on whichever view it is set on behave like the system back key, by calling
 * onBackPressed on the AtMeActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class AtMeBackClickListener implements View.OnClickListener {

    final AtMeActivity activity;

    AtMeBackClickListener(AtMeActivity atMeActivity) {
        activity = atMeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
