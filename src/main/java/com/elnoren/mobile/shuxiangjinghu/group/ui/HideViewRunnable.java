/*
 * Hides the host fragment's personalTipLayout by setting it to GONE each time it runs.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class HideViewRunnable implements Runnable {

    final TopicListFragment host;

    HideViewRunnable(TopicListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.personalTipLayout.setVisibility(View.GONE);
    }
}
