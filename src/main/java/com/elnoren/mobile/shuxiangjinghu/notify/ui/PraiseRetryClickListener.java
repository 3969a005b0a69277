/*
 * Retry handler for the praise-user screen: it hides the reload view and then loads the data
 * again.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class PraiseRetryClickListener implements View.OnClickListener {
    final NoticePraiseUserActivity activity;

    PraiseRetryClickListener(NoticePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hidden before loading starts so the retry prompt does not stay on screen during the new
        // attempt.
        activity.reloadView.setVisibility(View.GONE);
        activity.loadData();
    }
}
