/*
 * Back handler for the praise-user screen: a click forwards to the activity's onBackPressed.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class PraiseBackClickListener implements View.OnClickListener {
    final NoticePraiseUserActivity activity;

    PraiseBackClickListener(NoticePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
