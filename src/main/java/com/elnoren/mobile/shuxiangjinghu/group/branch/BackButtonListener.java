/*
 * Routes a click on its view to the held TopicListActivity's onBackPressed, so the button acts
 * like system back.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final TopicListActivity activity;

    BackButtonListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
