/*
 * Retry handler that hides the reload view first, then asks PraiseUserActivity to load the page
 * again.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PraiseRetryClickListener implements View.OnClickListener {

    final PraiseUserActivity host;

    PraiseRetryClickListener(PraiseUserActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.reloadView.setVisibility(View.GONE);
        host.loadPage();
    }
}
