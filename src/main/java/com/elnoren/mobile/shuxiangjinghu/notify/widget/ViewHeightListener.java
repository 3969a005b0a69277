/*
 * Stores the owner's height in its height field at the first global layout, then unregisters
 * itself. Later size changes are not recorded.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.view.ViewTreeObserver;

class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final NoticeBodyView owner;

    ViewHeightListener(NoticeBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.height = owner.getHeight();
        owner.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
