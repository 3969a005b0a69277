/*
 * Copies the header's height into headerHeight on the first global layout, then unregisters
 * itself, so later layouts do not update that value through this listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicListHeader header;

    HeaderHeightListener(TopicListHeader header) {
        this.header = header;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        header.headerHeight = header.getHeight();
        header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
