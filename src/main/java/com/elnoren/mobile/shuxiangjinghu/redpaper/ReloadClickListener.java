/*
 * Retry action shown when the list is empty after a failed load; it repeats the request for the
 * current page with the full-screen loading view.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final RedPaperListActivity activity;

    ReloadClickListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData(false);
    }
}
