/*
 * Dialog button handler that starts the fragment's capture flow, whatever button index is passed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class StartCaptureClickListener implements DialogInterface.OnClickListener {
    final ResourceHomeFragment fragment;

    StartCaptureClickListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startCapture();
    }
}
