/*
 * Set on the image view after a failed avatar load; a tap asks the viewer activity to load the
 * avatar again.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class AvatarRetryClickListener implements View.OnClickListener {

    final AvatarImageListener listener;

    AvatarRetryClickListener(AvatarImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.retryLoad();
    }
}
