/*
 * Click handler on the load view that calls retryLoad, which shows the loading state and then
 * calls the listener's onRetry.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
    final AttachmentView7 host;

    RetryClickListener2(AttachmentView7 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.retryLoad();
    }
}
