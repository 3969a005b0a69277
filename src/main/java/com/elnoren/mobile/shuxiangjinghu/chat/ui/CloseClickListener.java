/*
 * Click listener that finishes the activity hosting the owning red-packet fragment, closing the
 * whole screen.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final OpenRedPacketFragment owner;

    CloseClickListener(OpenRedPacketFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
