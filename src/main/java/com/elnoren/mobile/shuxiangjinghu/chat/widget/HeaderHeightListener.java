/*
 * Records the header's height into its headerHeight field after the first global layout, then
 * unregisters so later layouts leave the value unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConversationInfoHeader header;

    HeaderHeightListener(ConversationInfoHeader header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {
        header.headerHeight = header.getHeight();
        header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
