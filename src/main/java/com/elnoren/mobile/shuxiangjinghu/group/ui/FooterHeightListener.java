/*
 * Copies the footer's height into footerHeight on the first global layout, then unregisters
 * itself, so later layouts do not update that value through this listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class FooterHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicListFooter footer;

    FooterHeightListener(TopicListFooter footer) {
        this.footer = footer;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        footer.footerHeight = footer.getHeight();
        footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
