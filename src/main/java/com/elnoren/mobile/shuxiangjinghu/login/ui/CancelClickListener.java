/*
 * Dialog button handler that calls submitInfo on UserInfoEditFragment, whichever button index it
 * receives.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UserInfoEditFragment fragment;

    CancelClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.submitInfo();
    }
}
