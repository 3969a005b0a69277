/*
 * Records the footer's height on its first global layout, then unregisters itself so later layouts
 * leave the stored value unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class TopicListFooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicListFooterView footer;

    TopicListFooterLayoutListener(TopicListFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onGlobalLayout() {
        footer.footerHeight = footer.getHeight();

        footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
