/*
 * Wires the title bar's back button to the activity's normal back handling, so it acts like the
 * system back key.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RedPaperListActivity activity;

    BackClickListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
