/*
 * One-shot layout listener that copies AttachmentView7's measured height into its height field
 * after the first layout pass.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class HeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AttachmentView7 host;

    HeightListener(AttachmentView7 host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        this.host.height = this.host.getHeight();
        // The listener removes itself, so later layout passes do not overwrite the recorded
        // height.
        this.host.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
