/*
 * Long-click handler that forwards to the owning view's longClickListener when one is set. It
 * returns true in every case, so the press is consumed even without a listener.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.view.View;

class AppDownloadLongClickListener implements View.OnLongClickListener {
    final AppDownloadAttachmentView owner;

    AppDownloadLongClickListener(AppDownloadAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.longClickListener != null) owner.longClickListener.onContentLongClick();
        return true;
    }
}
