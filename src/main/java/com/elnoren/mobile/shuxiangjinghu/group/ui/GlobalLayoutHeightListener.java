/*
 * Records a ReplyListFooter's measured height in footerHeight on the first global layout, then
 * removes itself so later layouts leave the value unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReplyListFooter owner;

    GlobalLayoutHeightListener(ReplyListFooter replyListFooter) {
        owner = replyListFooter;
    }

    @Override
    public void onGlobalLayout() {
        owner.footerHeight = owner.getHeight();
        ViewTreeObserver obs = owner.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}
