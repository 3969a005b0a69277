/*
 * A back button click is handled by calling PraiseUserActivity's onBackPressed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PraiseBackClickListener implements View.OnClickListener {

    final PraiseUserActivity host;

    PraiseBackClickListener(PraiseUserActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onBackPressed();
    }
}
