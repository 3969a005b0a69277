/*
 * Forwards a long press on a region card to the owner's longClickListener when one is set. It
 * always returns true, so the press is consumed and no click follows it.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class RegionAttachmentLongClickListener implements View.OnLongClickListener {
    final AttachmentView16 owner;

    RegionAttachmentLongClickListener(AttachmentView16 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onContentLongClick();
        }
        return true;
    }
}
