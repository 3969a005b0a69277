/*
 * Click handler for the quit button that forwards the tap to the host view's OptionListener
 * onQuit, which must already be set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final AttachmentView7 host;

    QuitClickListener(AttachmentView7 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.optionListener.onQuit();
    }
}
